/*
 * Keeps OkHttp cookies across app restarts. The constructor loads every cookie saved in the
 * private preferences file into the in-memory map. add merges a response's cookies into both the
 * map and the file. get returns the unexpired cookies that match a URL and drops expired ones from
 * both places. Requests read only the map; the file is read once, at construction.
 */
package com.rallevel.partner.http;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookie store behind PersistentCookieJar. Cookies are kept in memory and in SharedPreferences
 * (one entry per cookie, a SerializableCookie as hex), so they outlive the process.
 */
class PersistentCookieStore {
    private static final String PREFS_NAME = "cookie_prefs";

    private final SharedPreferences prefs;
    /**
     * Keyed by name, domain and path, as a cookie with the same three replaces the stored one.
     */
    private final Map<String, Cookie> cookies = new ConcurrentHashMap<>();

    PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Each value is cast to a String and decoded as hex written by encode. Entries that decode
        // to null are skipped but stay in the file.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            Cookie cookie = decode((String) entry.getValue());
            if (cookie != null) {
                cookies.put(entry.getKey(), cookie);
            }
        }
    }

    void add(HttpUrl url, List<Cookie> list) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : list) {
            String key = cookie.name() + "@" + cookie.domain() + cookie.path();
            // An expired cookie is how a server deletes one.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                cookies.remove(key);
                editor.remove(key);
            } else {
                cookies.put(key, cookie);
                // Session cookies (no expiry) stay in memory only.
                if (cookie.persistent()) {
                    editor.putString(key, encode(cookie));
                }
            }
        }
        // One apply writes the whole batch. Removing an expired cookie that was never saved leaves
        // the file unchanged.
        editor.apply();
    }

    List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        // ConcurrentHashMap iterators tolerate the removal below during the loop, so expired
        // cookies are pruned in the same pass that collects matches.
        for (Map.Entry<String, Cookie> entry : cookies.entrySet()) {
            Cookie cookie = entry.getValue();
            if (cookie.expiresAt() < now) {
                cookies.remove(entry.getKey());
                // Each expired cookie gets its own editor and apply. The url argument plays no
                // part in which cookies are pruned.
                prefs.edit().remove(entry.getKey()).apply();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    private static String encode(Cookie cookie) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(new SerializableCookie(cookie));
            out.close();
            StringBuilder hex = new StringBuilder();
            // Each byte becomes two lowercase hex digits. Masking with 0xff turns a byte of -1
            // into 255, which prints as ff rather than as a sign-extended value.
            for (byte b : bytes.toByteArray()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException e) {
            return null;
        }
    }

    private static Cookie decode(String hex) {
        if (hex == null) return null;
        // Two hex digits make one byte, so a 6-character string gives 3 bytes. Each pair parses to
        // 0..255, and the byte cast maps, for example, ff back to -1.
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            // Deserializing rebuilds the SerializableCookie, and getCookie returns the OkHttp
            // Cookie. An I/O or missing-class failure yields null, and the constructor then skips
            // the entry.
            return ((SerializableCookie) in.readObject()).getCookie();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}
