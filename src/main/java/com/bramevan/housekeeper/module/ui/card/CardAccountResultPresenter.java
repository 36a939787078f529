/*
 * Presenter for the result screen; it holds no state and makes no requests.
 */
package com.bramevan.housekeeper.module.ui.card;

import com.zt.baseapp.module.base.BasePresenter;

public class CardAccountResultPresenter extends BasePresenter<CardAccountResultActivity> {
}
