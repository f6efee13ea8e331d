/*
 * Handles caching based on network state. Offline requests are forced to the cache. Responses get
 * Cache-Control from the request's own directives, with a 60-second default when online, or
 * permission to serve a cached copy up to a week stale when offline.
 */
package com.rallevel.partner.http;

import android.text.TextUtils;

import com.rallevel.library.network.NetworkHelper;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @description: 缓存拦截器
 */
class CacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        request.url();
        // FORCE_CACHE makes OkHttp answer from the cache only, giving a 504 response when nothing
        // is cached.
        if (!NetworkHelper.getInstance().isNetworkAvailable()) {
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
        }
        Response response = chain.proceed(request);
        if (NetworkHelper.getInstance().isNetworkAvailable()) {
            String cacheControl = request.cacheControl().toString();
            // A request with no directives yields an empty string, so its response is marked
            // cacheable for 60 seconds.
            if (TextUtils.isEmpty(cacheControl)) {
                cacheControl = "public ,max-age=60";
            }
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .removeHeader("Cache-Control")
                    .header("Cache-Control", cacheControl)
                    .build();
        } else {
            // 604800 seconds is 7 days (7 × 24 × 3600).
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .removeHeader("Cache-Control")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + 604800)
                    .build();
        }
    }
}
