/*
 * Presenter bound to ChatRecorderActivity through @RequiresPresenter; it adds nothing to
 * BasePresenter.
 */
package com.bramevan.housekeeper.module.ui.chat;

import com.zt.baseapp.module.base.BasePresenter;

public class ChatRecorderPresenter extends BasePresenter<ChatRecorderActivity> {
}
