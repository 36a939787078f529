package com.module.huaxiang.network;

import com.zt.baseapp.utils.SPHelp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the marketing module's Retrofit service. The server is read from the app setting
 * SP_HX_URL on every getApiService call, so a saved URL takes effect on the next request; without
 * one the module's own server is used. The session cookie set by doLogin is kept in memory and
 * sent with the later requests.
 */
public class RetrofitDao_hx {

    public static final String SP_HX_URL = "SP_HX_URL";
    public static final String BASE_URL = "http://hx.service.example/";

    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .cookieJar(new SessionCookieJar())
            .build();
    private String mBaseUrl;
    private ApiService_hx mApiService;

    private RetrofitDao_hx() {
    }

    public static RetrofitDao_hx getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Rebuilds the service only when the saved URL differs from the one it was built on.
     */
    public synchronized ApiService_hx getApiService() {
        String url = (String) SPHelp.getAppParam(SP_HX_URL, BASE_URL);
        if (mApiService == null || !url.equals(mBaseUrl)) {
            mApiService = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(mClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ApiService_hx.class);
            mBaseUrl = url;
        }
        return mApiService;
    }

    private static class Holder {
        private static final RetrofitDao_hx INSTANCE = new RetrofitDao_hx();
    }

    /**
     * Keeps cookies for the life of the process. A new cookie replaces the one with the same name,
     * domain and path; expired cookies are dropped.
     */
    private static class SessionCookieJar implements CookieJar {

        private final List<Cookie> mCookies = new ArrayList<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            for (Cookie cookie : cookies) {
                Iterator<Cookie> it = mCookies.iterator();
                while (it.hasNext()) {
                    Cookie old = it.next();
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                            && old.path().equals(cookie.path())) {
                        it.remove();
                    }
                }
                mCookies.add(cookie);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> matching = new ArrayList<>();
            Iterator<Cookie> it = mCookies.iterator();
            while (it.hasNext()) {
                Cookie cookie = it.next();
                if (cookie.expiresAt() < System.currentTimeMillis()) {
                    it.remove();
                } else if (cookie.matches(url)) {
                    matching.add(cookie);
                }
            }
            return matching;
        }
    }
}
