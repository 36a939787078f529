package com.zt.baseapp.module.base;

/**
 * What every presenter may ask of its view.
 */
public interface IBaseView {

    void showLoadingDialog();

    void closeLoadingDialog();

    /**
     * Closes the loading dialog and tells the user what went wrong.
     */
    void showError(Throwable throwable);
}
