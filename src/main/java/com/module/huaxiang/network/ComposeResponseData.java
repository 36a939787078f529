package com.module.huaxiang.network;

import com.zt.baseapp.network.exception.ErrorThrowable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Same as ComposeData, but a successful reply is handed on whole, envelope included. T is the
 * reply type, e.g. Response&lt;List&lt;Staff&gt;&gt;.
 */
public class ComposeResponseData<T extends Response> implements Observable.Transformer<T, T> {

    @Override
    public Observable<T> call(Observable<T> observable) {
        return ComposeData.whenConnected(observable)
                .subscribeOn(Schedulers.io())
                .flatMap(response -> {
                    if (response.isSuccess()) {
                        return Observable.just(response);
                    }
                    return Observable.<T>error(new ErrorThrowable(response.code, response.msg));
                })
                .onErrorResumeNext(new ErrorResumeFunc<>())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
