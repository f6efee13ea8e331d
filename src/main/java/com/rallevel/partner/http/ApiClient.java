package com.rallevel.partner.http;

import android.content.Context;

import com.rallevel.library.storage.DirectoryType;
import com.rallevel.partner.app.App;

import c.a.a.h;
import c.n;

import java.io.File;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * @description: Api的客户端管理者
 */
public class ApiClient {
    private final n retrofit;
    private final OkHttpClient okHttpClient;
    private static volatile ApiClient instance;

    /**
     * Builds one OkHttp client and one Retrofit instance. Every service from createService shares
     * its cache and cookie jar.
     */
    private ApiClient(Context context) {
        Context appCtx = context.getApplicationContext();
        Cache cache = createCache(appCtx);
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
                .b(40L, TimeUnit.SECONDS)
                .c(40L, TimeUnit.SECONDS)
                .a(40L, TimeUnit.SECONDS)
                .cache(cache)
                .a(new CacheInterceptor())
                .b(new CacheInterceptor())
                .cookieJar(PersistentCookieJar.getInstance(appCtx));
        // HTTPS setup runs before the client is built, and a failure there aborts construction.
        configureHttps(context, okHttpBuilder);
        this.okHttpClient = okHttpBuilder.a();

        this.retrofit = new n.a_2()
                .a(okHttpClient)
                .a(h.a())
                .a(c.b.a.a_2.a())
                .a("https://api.example/api/")
                .a();
    }

    public <T> T createService(Class<T> service) {
        return retrofit.a(service);
    }


    /**
     * The HTTP cache lives in the app's cache directory, capped at 10 × 1024 × 1024 bytes (10
     * MiB).
     */
    private Cache createCache(Context context) {
        File httpCacheDir = App.getDirectory(DirectoryType.cache);
        return new Cache(httpCacheDir, 10 * 1024 * 1024);
    }

    /**
     * Lazy singleton; only the context passed on the first call is used.
     */
    public static ApiClient getInstance(Context context) {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient(context);
                }
            }
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * 处理https
     */
    private void configureHttps(Context context,OkHttpClient.Builder builder) {
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager sslTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[] { sslTrustManager }, new SecureRandom());
            builder.sslSocketFactory(sslContext.getSocketFactory(), sslTrustManager);
        } catch (Exception e) {
            throw new RuntimeException("supportHttps failed", e);
        }
    }
}
