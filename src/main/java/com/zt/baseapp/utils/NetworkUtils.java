package com.zt.baseapp.utils;

import com.zt.baseapp.network.exception.NoNetworkException;

import rx.Observable;

/**
 * Network state of the device, through the application context.
 */
public class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * Emits true when the device has a connected network, else fails with NoNetworkException, so
     * a request chain that starts here ends before its request is sent.
     */
    public static Observable<Boolean> isNetworkAvailable() {
        return Observable.defer(() -> Utils.isNetworkAvailable(AppContext.getContext())
                ? Observable.just(true)
                : Observable.<Boolean>error(new NoNetworkException()));
    }
}
