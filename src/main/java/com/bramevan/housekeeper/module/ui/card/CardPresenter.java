/*
 * Presenter bound to CardActivity that adds nothing to BasePresenter.
 */
package com.bramevan.housekeeper.module.ui.card;

import com.zt.baseapp.module.base.BasePresenter;

public class CardPresenter extends BasePresenter<CardActivity> {

}
