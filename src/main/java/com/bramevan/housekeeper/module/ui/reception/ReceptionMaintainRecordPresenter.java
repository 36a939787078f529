/*
 * Gives the maintenance record screen a presenter that adds nothing beyond BasePresenter.
 */
package com.bramevan.housekeeper.module.ui.reception;

import com.zt.baseapp.module.base.BasePresenter;

public class ReceptionMaintainRecordPresenter extends BasePresenter<ReceptionMaintainRecordActivity> {
}
