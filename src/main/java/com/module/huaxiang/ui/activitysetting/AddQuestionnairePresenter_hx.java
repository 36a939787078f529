/*
 * Presenter for the questionnaire-adding screen; it adds nothing beyond the base presenter's
 * creation handling.
 */
package com.module.huaxiang.ui.activitysetting;

import android.os.Bundle;

import com.zt.baseapp.module.base.BasePresenter;

public class AddQuestionnairePresenter_hx extends BasePresenter<AddQuestionnaireActivity_hx> {


    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }
}
