/*
 * Presenter for the questionnaire-setting screen; onCreate only forwards to the base presenter.
 */
package com.module.huaxiang.ui.activitysetting;

import android.os.Bundle;

import com.zt.baseapp.module.base.BasePresenter;

public class QuestionnaireSettingPresenter_hx extends BasePresenter<QuestionnaireSettingActivity_hx> {

  @Override protected void onCreate(Bundle savedState) {
    super.onCreate(savedState);
  }
}
