package com.bramevan.housekeeper.network;

import com.zt.baseapp.model.Response;
import com.zt.baseapp.network.exception.ErrorThrowable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Unwraps a Response to its data. Any code other than success becomes an ErrorThrowable with the
 * server's code and message.
 */
public class ComposeData<T> implements Observable.Transformer<Response<T>, T> {

    /**
     * Returns a raw type so one call can be passed to compose() for any Response payload.
     */
    public static ComposeData newCompose() {
        return new ComposeData<>();
    }

    @Override
    public Observable<T> call(Observable<Response<T>> observable) {
        // Same order as ComposeWXData: checks, request, unwrap, error mapping, token refresh retry.
        return ResponseHandle.checkNetAndToken()
                .observeOn(Schedulers.io())
                .flatMap(o -> observable)
                .flatMap(new ReadDataFunc<>())
                .onErrorResumeNext(ResponseHandle.errorResumeFunc())
                .retryWhen(ResponseHandle.retryAndRefreshToken())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 请求成功解析数据
     */
    public static class ReadDataFunc<E> implements Func1<Response<E>, Observable<E>> {
        @Override
        public Observable<E> call(Response<E> response) {
            if (response.isSuccess())
                return Observable.just(response.data);
            return Observable.error(new ErrorThrowable(response.code, response.msg));
        }
    }
}
