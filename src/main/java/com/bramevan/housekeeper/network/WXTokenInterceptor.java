/*
 * An OkHttp interceptor that appends an access_token query parameter, read from WXManager at call
 * time, to each request whose full URL contains the WeChat cgi-bin prefix. Other requests pass
 * through unchanged.
 */
package com.bramevan.housekeeper.network;

import com.bramevan.housekeeper.data.WXManager;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class WXTokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        if (request.url().url().toString().contains("https://api.weixin.qq.com/cgi-bin/")) {
            HttpUrl.Builder newUrlBuilder = request.url().newBuilder();
            // addQueryParameter appends, so a URL that already carries access_token ends up with
            // two.
            newUrlBuilder.addQueryParameter("access_token", WXManager.getInstance().getSimpleWXToken());
            builder.url(newUrlBuilder.build());
        }
        return chain.proceed(builder.build());
    }

}
