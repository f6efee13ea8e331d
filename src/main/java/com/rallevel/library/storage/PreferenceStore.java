/*
 * Wraps one private SharedPreferences file holding strings, booleans and objects serialised with
 * Gson. Every write goes through apply(), which updates memory at once and saves to disk in the
 * background. An object takes two entries, its JSON under the key and its class name under the key
 * plus "#class", and getObject needs both to rebuild it.
 */
package com.rallevel.library.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Key/value store on SharedPreferences. Objects are kept as JSON (Gson) together with their class
 * name, so getObject gives back an object of the class that was stored.
 */
public class PreferenceStore {
    private static final String CLASS_SUFFIX = "#class";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public PreferenceStore(Context context) {
        // packageName + "_preferences" in private mode is the file PreferenceManager's default
        // preferences use, so values are shared with it.
        preferences = context.getSharedPreferences(context.getPackageName() + "_preferences",
                Context.MODE_PRIVATE);
    }

    /**
     * A null value removes the key.
     */
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * A null object removes the key.
     */
    public void putObject(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value == null) {
            editor.remove(key).remove(key + CLASS_SUFFIX);
        } else {
            // For example, putObject("user", u) writes u's JSON under "user" and u's runtime class
            // name under "user#class", and a single apply saves both.
            editor.putString(key, gson.toJson(value))
                    .putString(key + CLASS_SUFFIX, value.getClass().getName());
        }
        editor.apply();
    }

    /**
     * Returns null when nothing is stored under the key (or it was cleared with putString(key, null)).
     */
    public Object getObject(String key) {
        String json = preferences.getString(key, null);
        String className = preferences.getString(key + CLASS_SUFFIX, null);
        if (json == null || className == null) {
            return null;
        }
        try {
            // The stored class name decides the type, so if that class was renamed or removed
            // since the write, the ClassNotFoundException is rethrown as IllegalStateException.
            return gson.fromJson(json, Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
