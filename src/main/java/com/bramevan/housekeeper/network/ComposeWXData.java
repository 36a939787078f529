/*
 * Wraps a stream of WeChat responses so that each request runs only after the network, login and
 * WeChat-token checks pass, on the IO scheduler. A nonzero errcode becomes an ErrorThrowable,
 * other failures go through ResponseHandle, a retry follows any token refresh, and results arrive
 * on the Android main thread.
 */
package com.bramevan.housekeeper.network;

import com.bramevan.housekeeper.data.model.WXResponse;
import com.zt.baseapp.network.exception.ErrorThrowable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ComposeWXData<T extends WXResponse> implements Observable.Transformer<T, T> {

    public static ComposeWXData newCompose() {
        return new ComposeWXData<>();
    }

    @Override
    public Observable<T> call(Observable<T> observable) {
        // The request is subscribed inside flatMap, so a failing check errors out before the
        // request is sent, and each value the checks emit starts the request.
        return ResponseHandle.checkNetAndToken()
                .observeOn(Schedulers.io())
                .flatMap(o -> observable)
                .flatMap(new ReadWXFunc<>())
                .onErrorResumeNext(ResponseHandle.errorResumeFunc())
                //请求异常处理完成后开始刷新token,刷新完成后重新请求
                .retryWhen(ResponseHandle.retryAndRefreshToken())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 请求成功解析微信结果
     */
    public static class ReadWXFunc<E extends WXResponse> implements Func1<E, Observable<E>> {
        @Override
        public Observable<E> call(E response) {
            // Zero passes the response through. Any other code fails the stream: the listed codes
            // get a fixed errmsg, and other codes keep the server's errmsg.
            if (response.errcode==0)
                return Observable.just(response);

            switch (response.errcode){
                case 40006:
                case 40009:
                case 40010:
                case 40011:
                case 40012:
                    response.errmsg="发送的文件太大了~";
                    break;
                case 40004:
                case 40005:
                case 9001008:
                    response.errmsg="文件类型不合法~";
                    break;
            }

            return Observable.error(new ErrorThrowable(response.errcode, response.errmsg));
        }
    }

}
