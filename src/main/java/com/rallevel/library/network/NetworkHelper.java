/*
 * An eagerly created singleton that keeps the ConnectivityManager fetched in init and reports on
 * the active network. isNetworkAvailable dereferences that manager, so init has to run first.
 */
package com.rallevel.library.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Answers whether the device has a connected network, through ConnectivityManager. init must run
 * first (the Application does it).
 */
public class NetworkHelper {
    private static final NetworkHelper instance = new NetworkHelper();

    private ConnectivityManager connectivityManager;

    private NetworkHelper() {
    }

    public static NetworkHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Going through the application context means this long-lived singleton holds no reference
        // to an activity.
        connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isNetworkAvailable() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
