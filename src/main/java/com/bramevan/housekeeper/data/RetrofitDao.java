package com.bramevan.housekeeper.data;

import com.bramevan.housekeeper.app.Constant;
import com.bramevan.housekeeper.data.model.LoginInfo;
import com.bramevan.housekeeper.network.WXTokenInterceptor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service for the back office. Instances come from RetrofitDao_Factory, which
 * injects mCacheFile before the first request.
 */
public class RetrofitDao {
    /**
     * Directory for OkHttp's response cache.
     */
    @Inject
    @Named("cache")
    File mCacheFile;

    private volatile ApiService mApiService;

    @Inject
    public RetrofitDao() {
    }

    /**
     * Built on first use with Constant.BASE_URL, so a saved "SP_URL" read at start is honoured.
     */
    public ApiService getApiService() {
        if (mApiService == null) {
            synchronized (this) {
                if (mApiService == null) {
                    buildRetrofit(Constant.BASE_URL);
                }
            }
        }
        return mApiService;
    }

    /**
     * Replaces the service with one on the given base url; it must end with "/".
     */
    public synchronized void buildRetrofit(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(new Cache(new File(mCacheFile, "http"), 10 * 1024 * 1024))
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // The logged-in user's token goes with every request; the server answers
                    // -120/-122 when it has expired.
                    LoginInfo info = UserManager.getInstance().getSimpleLoginInfo();
                    Request request = chain.request();
                    if (info != null && info.mSignToken != null) {
                        request = request.newBuilder().header("SignToken", info.mSignToken).build();
                    }
                    return chain.proceed(request);
                })
                .addInterceptor(new WXTokenInterceptor())
                .build();
        mApiService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
