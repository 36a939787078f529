/*
 * Provides the shared Rx pieces for network calls. A precondition stream checks connectivity, then
 * login info, then the WeChat token, on the IO scheduler. An error mapper turns network and parse
 * exceptions into ErrorThrowable codes with string-resource messages. A retryWhen handler
 * refreshes login or WeChat tokens for specific codes. ComposeWXData chains them in that order,
 * and the retry handler only reacts to ErrorThrowable codes, so errors must pass through the
 * mapper first to carry one.
 */
package com.bramevan.housekeeper.network;

import com.google.gson.JsonParseException;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.UserManager;
import com.bramevan.housekeeper.data.WXManager;
import com.zt.baseapp.model.ExistEvent;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.network.exception.NoNetworkException;
import com.zt.baseapp.utils.AppContext;
import com.zt.baseapp.utils.NetworkUtils;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ResponseHandle {

    public static Observable<? extends Object> checkNetAndToken(){
        return NetworkUtils.isNetworkAvailable()
                .flatMap(b -> UserManager.getInstance().getLoginInfoObservable())
                .flatMap(info -> WXManager.getInstance().getTokenObservable())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Instances that are already ErrorThrowable, such as those from ReadWXFunc, pass through
     * unchanged so their codes reach retryAndRefreshToken. Any unrecognized exception becomes code
     * 65792 with the system-busy message.
     */
    public static <T> Func1<Throwable, Observable<? extends T>> errorResumeFunc() {
        return e -> {
            if (e instanceof UnknownHostException) {
                return Observable.error(new ErrorThrowable(65792, AppContext.getString(R.string.load_net_config_error)));
            } else if (e instanceof JsonParseException) {
                return Observable.error(new ErrorThrowable(65792, AppContext.getString(R.string.load_json_error)));
            } else if (e instanceof SocketTimeoutException || e instanceof ConnectException || e instanceof SocketException) {
                return Observable.error(new ErrorThrowable(65794, AppContext.getString(R.string.load_time_out)));
            } else if (e instanceof NoNetworkException) {
                return Observable.error(new ErrorThrowable(65793, AppContext.getContext().getString(R.string.load_no_network)));
            } else if (e instanceof ErrorThrowable) {
                return Observable.error(e);
            }
            return Observable.error(new ErrorThrowable(65792, AppContext.getString(R.string.load_system_busy)));
        };
    }

    public static Func1<Observable<? extends Throwable>,Observable<?>> retryAndRefreshToken(){
        // Each error is flatMapped. When the returned observable emits, retryWhen resubscribes the
        // whole upstream chain, which reruns the checks and the request. When it errors, the
        // stream ends with that error. Codes -120 and -122 retry after a login refresh, and 42001
        // and 40001 retry after a WeChat token refresh. Code -121 posts an ExistEvent and then
        // fails.
        return observable ->
                observable.flatMap(e -> {
                    if (e instanceof ErrorThrowable && (((ErrorThrowable) e).code == -120
                            || ((ErrorThrowable) e).code == -122)) {
                        //自动刷新token
                        return UserManager.getInstance().refreshLoginInfo();
                    } else if (e instanceof ErrorThrowable && ((ErrorThrowable) e).code == -121) {
                        //两端不一致登录，直接踢下线
                        EventBus.getDefault().post(new ExistEvent(AppContext.getString(R.string.remind_distance_login)));
                        return Observable.error(e);
                    }

                    else if(e instanceof ErrorThrowable && (((ErrorThrowable) e).code == 42001
                            ||((ErrorThrowable) e).code == 40001)){
                        //刷新微信token
                        return WXManager.getInstance().refreshToken();
                    }

                    return Observable.error(e);
                });
    }
}
