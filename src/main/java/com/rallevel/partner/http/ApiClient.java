/*
 * Process-wide HTTP client. It holds one lazily built OkHttpClient with 40-second timeouts, a 10
 * MB disk cache, the cache interceptor and persistent cookies, wrapped in a Retrofit instance that
 * uses RxJava2 call adapters and Gson conversion. getInstance, with and getClient all return the
 * same object, and the first caller's context is the one used to build it.
 */
package com.rallevel.partner.http;

import android.content.Context;

import com.rallevel.library.storage.DirectoryType;
import com.rallevel.partner.app.App;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;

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
    private final Retrofit retrofit;
    private final OkHttpClient okHttpClient;
    private static volatile ApiClient instance;

    private ApiClient(Context context) {
        Context appCtx = context.getApplicationContext();
        Cache cache = createCache(appCtx);
        // CacheInterceptor is added twice. As an application interceptor it can force offline
        // requests onto the cache, and as a network interceptor it rewrites Cache-Control on
        // responses fetched from the network before they are cached. The cookie jar gets the
        // application context.
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
                .connectTimeout(40L, TimeUnit.SECONDS)
                .readTimeout(40L, TimeUnit.SECONDS)
                .writeTimeout(40L, TimeUnit.SECONDS)
                .cache(cache)
                .addInterceptor(new CacheInterceptor())
                .addNetworkInterceptor(new CacheInterceptor())
                .cookieJar(PersistentCookieJar.getInstance(appCtx));
        // This must come before build(), because the client only takes the SSL socket factory that
        // is set on the builder at that point.
        configureHttps(context, okHttpBuilder);
        this.okHttpClient = okHttpBuilder.build();

        this.retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .baseUrl(localize("https://api.example/api/"))
                .build();
    }

    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }

    public <T> T create(Class<T> service) {
        return createService(service);
    }

    public static ApiClient with(Context context) {
        return getInstance(context);
    }

    public static ApiClient getClient(Context context) {
        return getInstance(context);
    }

    /**
     * Returns url with its "https://<name>.example" prefix replaced by the system property
     * partner.server (e.g. "http://127.0.0.1:8080") when that is set, else url unchanged.
     */
    public static String localize(String url) {
        String server = System.getProperty("partner.server");
        // In the regex, [^/]+ matches the host label before ".example", so only the scheme and
        // host are replaced and the path is kept. A null or empty property leaves the URL
        // unchanged.
        return server == null || server.isEmpty() ? url : url.replaceFirst("^https://[^/]+\\.example", server);
    }


    private Cache createCache(Context context) {
        File httpCacheDir = App.getDirectory(DirectoryType.cache);
        // The limit is 10 * 1024 * 1024 = 10,485,760 bytes. The directory comes from App, so App
        // must be initialized before the first getInstance call.
        return new Cache(httpCacheDir, 10 * 1024 * 1024);
    }

    public static ApiClient getInstance(Context context) {
        // The second null check, made inside the lock, stops two threads that both passed the
        // first check from each building a client. The volatile field lets the unlocked check see
        // a fully built instance.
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
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            // The first manager it returns is cast to X509TrustManager.
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager sslTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[] { sslTrustManager }, new SecureRandom());
            builder.sslSocketFactory(sslContext.getSocketFactory(), sslTrustManager);
        } catch (Exception e) {
            // Any setup failure is rethrown unchecked, so the ApiClient constructor, and with it
            // getInstance, fails.
            throw new RuntimeException("supportHttps failed", e);
        }
    }
}
