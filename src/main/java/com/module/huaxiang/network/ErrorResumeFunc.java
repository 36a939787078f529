/*
 * Turns any failure in a network stream into an ErrorThrowable carrying a numeric code and a
 * user-facing message, as a function suited to onErrorResumeNext. Subscribers such as
 * CommonSubscriber then only ever see ErrorThrowable.
 */
package com.module.huaxiang.network;

import com.google.gson.JsonParseException;
import com.module.huaxiang.R;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.network.exception.NoNetworkException;
import com.zt.baseapp.utils.AppContext;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.functions.Func1;

public class ErrorResumeFunc<T> implements Func1<Throwable, Observable<? extends T>> {

    @Override
    public Observable<? extends T> call(Throwable throwable) {
        // Checks run top to bottom and the first instanceof match wins; code 65792 is shared by
        // DNS, JSON, non-401 HTTP and fallback failures.
        if (throwable instanceof UnknownHostException) {
            return Observable
                    .error(new ErrorThrowable(65792, AppContext.getString(R.string.load_net_config_error)));
        } else if (throwable instanceof JsonParseException) {
            return Observable
                    .error(new ErrorThrowable(65792, AppContext.getString(R.string.load_json_error)));
        } else if ((throwable instanceof SocketTimeoutException)
                || (throwable instanceof ConnectException)
                || (throwable instanceof SocketException)) {
            return Observable
                    .error(new ErrorThrowable(65794, AppContext.getString(R.string.load_time_out)));
        } else if(throwable instanceof NoNetworkException) {
            return Observable
                    .error(new ErrorThrowable(65793, AppContext.getContext().getString(R.string.load_no_network)));
        } else if (throwable instanceof ErrorThrowable) {
            // An error that is already an ErrorThrowable passes through unchanged, so applying
            // this mapping twice keeps the first code and message.
            return Observable
                    .error(throwable);
        } else if (throwable instanceof HttpException) {
            // Only HTTP 401 gets its own code, -120, with a re-login message; every other status
            // code collapses to 65792 with generic text.
            if(((HttpException) throwable).code() == 401) {
                return Observable
                        .error(new ErrorThrowable(-120, "登录信息已失效，请重新登录"));
            }
            return Observable
                    .error(new ErrorThrowable(65792, "未知错误"));
        }else{
            // Any throwable not matched above, such as a plain RuntimeException, becomes 65792
            // with the system-busy text.
            return Observable
                    .error(new ErrorThrowable(65792, AppContext.getString(R.string.load_system_busy)));
        }
    }
}
