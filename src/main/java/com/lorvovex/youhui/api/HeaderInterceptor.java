/*
 * Adds a User-Agent header, built from the device model, brand and OS version, to each outgoing
 * request.
 */
package com.lorvovex.youhui.api;

import com.lorvovex.youhui.util.DeviceUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    private final String API_VERSION = "3";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        // newBuilder copies the original request; addHeader appends rather than replaces, and the
        // method and body carry over unchanged.
        return chain.proceed(original.newBuilder()
                .addHeader("User-Agent", "shopapp/2.3.2 ("
                        + DeviceUtils.getModel() + "/" + DeviceUtils.getBrand()
                        + ";Android" + DeviceUtils.getOsVersion() + ")")
                .method(original.method(), original.body())
                .build());
    }
}
