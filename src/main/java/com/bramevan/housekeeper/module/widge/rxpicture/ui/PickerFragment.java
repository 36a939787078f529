package com.bramevan.housekeeper.module.widge.rxpicture.ui;

import nucleus.factory.RequiresPresenter;

/**
 * The app's copy of the base library's picture result fragment
 * (com.zt.baseapp.rxpicture.ui.PickerFragment), hosting the app's PickerPresenter.
 */
@RequiresPresenter(PickerPresenter.class)
public class PickerFragment extends com.zt.baseapp.rxpicture.ui.PickerFragment {
}
