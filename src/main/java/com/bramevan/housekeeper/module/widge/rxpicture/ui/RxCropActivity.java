package com.bramevan.housekeeper.module.widge.rxpicture.ui;

import nucleus.factory.RequiresPresenter;

/**
 * The app's copy of the base library's crop screen (com.zt.baseapp.rxpicture.ui.RxCropActivity);
 * the cropped picture goes where the app's RxCropPresenter says.
 */
@RequiresPresenter(RxCropPresenter.class)
public class RxCropActivity extends com.zt.baseapp.rxpicture.ui.RxCropActivity {

    @Override
    protected String getFilePath() {
        return ((RxCropPresenter) getPresenter()).getFilePath();
    }
}
