package com.bramevan.housekeeper.network;

import com.zt.baseapp.model.Response;
import com.zt.baseapp.network.exception.ErrorThrowable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Keeps the Response envelope, so callers read code and msg themselves. Only the session codes
 * (-120/-122 expired token, -121 logged in elsewhere) become errors, for ResponseHandle to handle.
 */
public class ComposeResponseData<T extends Response> implements Observable.Transformer<T, T> {

    public static ComposeResponseData newCompose() {
        return new ComposeResponseData<>();
    }

    @Override
    public Observable<T> call(Observable<T> observable) {
        return ResponseHandle.checkNetAndToken()
                .observeOn(Schedulers.io())
                .flatMap(o -> observable)
                .flatMap(new ReadResponseFunc<>())
                .onErrorResumeNext(ResponseHandle.errorResumeFunc())
                .retryWhen(ResponseHandle.retryAndRefreshToken())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static class ReadResponseFunc<E extends Response> implements Func1<E, Observable<E>> {
        @Override
        public Observable<E> call(E response) {
            if (response.code == -120 || response.code == -121 || response.code == -122)
                return Observable.error(new ErrorThrowable(response.code, response.msg));
            return Observable.just(response);
        }
    }
}
