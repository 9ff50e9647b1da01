package com.lorvovex.youhui.api;

import com.lorvovex.youhui.util.DeviceUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Applied to every request built by ApiClient.
 */
public class HeaderInterceptor implements Interceptor {
    private final String API_VERSION = "3";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        HttpUrl url = original.url()
                .newBuilder()
                .build();

        // OkHttp only adds its own User-Agent when none is present, so this one is sent, e.g.
        // "shopapp/2.3.2 (Pixel/google;Android10)".
        Request.Builder requestBuilder = original.newBuilder()
                .addHeader("User-Agent", "shopapp/2.3.2 ("
                        + DeviceUtils.getModel() + "/" + DeviceUtils.getBrand()
                        + ";Android" + DeviceUtils.getOsVersion() + ")")
                .method(original.method(), original.body())
                .url(url);

        Request request = requestBuilder.build();
        return chain.proceed(request);
    }
}
