/*
 * OkHttp cookie jar backed by one PersistentCookieStore. Cookies from each response are added to
 * the store, and the cookies for each request are read back from it by URL.
 */
package com.rallevel.partner.http;

import android.content.Context;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * @description: 持久的Cookie
 */
class PersistentCookieJar implements CookieJar {
    private final PersistentCookieStore store;
    private static PersistentCookieJar instance;

    /**
     * Lazily creates one shared jar tied to the application context. Checking, locking and
     * checking again keeps two threads from creating two stores.
     */
    static PersistentCookieJar getInstance(Context context) {
        if (instance == null) {
            synchronized (PersistentCookieJar.class) {
                if (instance == null) {
                    instance = new PersistentCookieJar(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private PersistentCookieJar(Context context) {
        this.store = new PersistentCookieStore(context);
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        store.add(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return store.get(url);
    }
}
