/*
 * Base subscriber whose only behaviour is showing a failure as a toast. It prefers the msg field
 * of ErrorThrowable and falls back to getMessage for other throwables; onNext and onCompleted do
 * nothing, so subclasses override them.
 */
package com.module.huaxiang.network;

import android.text.TextUtils;

import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.ToastUtil;

import rx.Subscriber;

public class CommonSubscriber<T> extends Subscriber<T> {

    @Override
    public void onError(Throwable e) {
        // A null error, or one with an empty message, shows no toast at all.
        if (e != null) {
            if (e instanceof ErrorThrowable) {
                ErrorThrowable error = (ErrorThrowable) e;
                if(!TextUtils.isEmpty(error.msg)) {
                    ToastUtil.showToast(error.msg);
                }
                int code = error.code;

            } else {
                if (!TextUtils.isEmpty(e.getMessage())) {
                    ToastUtil.showToast(e.getMessage());
                }

            }
        }
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(T data) {

    }
}
