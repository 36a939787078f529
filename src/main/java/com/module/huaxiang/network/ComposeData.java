package com.module.huaxiang.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.network.exception.NoNetworkException;
import com.zt.baseapp.utils.AppContext;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sends the request on io when the device is connected and hands only the payload of a
 * successful reply to the main thread. A failed reply, or any other failure, ends as an
 * ErrorThrowable. The payload may be null.
 */
public class ComposeData<T> implements Observable.Transformer<Response<T>, T> {

    @Override
    public Observable<T> call(Observable<Response<T>> observable) {
        return whenConnected(observable)
                .subscribeOn(Schedulers.io())
                .flatMap(response -> {
                    if (response.isSuccess()) {
                        return Observable.just(response.data);
                    }
                    return Observable.<T>error(new ErrorThrowable(response.code, response.msg));
                })
                .onErrorResumeNext(new ErrorResumeFunc<>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fails with NoNetworkException, checked at subscription, when there is no connection.
     */
    static <R> Observable<R> whenConnected(Observable<R> request) {
        return Observable.defer(() -> {
            ConnectivityManager manager = (ConnectivityManager) AppContext.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                return request;
            }
            return Observable.<R>error(new NoNetworkException());
        });
    }
}
