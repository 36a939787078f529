package com.bramevan.housekeeper.module.ui.chat;

/**
 * 描述：返回键监听事件
 */
public interface IKeyDown {

    //当返回事件拦截
    boolean onKeyBackPresss();
}
