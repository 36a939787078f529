package com.bramevan.housekeeper.module.widge.rxpicture.ui;

import android.content.Context;

import javax.inject.Inject;

/**
 * The app's copy of the base library's PickerPresenter, for the app's PickerFragment.
 */
public class PickerPresenter extends com.zt.baseapp.rxpicture.ui.PickerPresenter<PickerFragment> {

    /** Set by PickerPresenter_MembersInjector. */
    @Inject
    public Context mContext;
}
