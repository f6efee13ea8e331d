/*
 * Lifecycle listener that turns toast display off while the app is in the background and back on
 * when it returns to the foreground. It reports order 0, and its start and exit callbacks do
 * nothing.
 */
package com.rallevel.partner.app;

import android.content.Context;

import com.rallevel.library.lifecycle.AppLifecycleCallbacks;
import com.rallevel.library.util.ToastUtils;

/**
 * @description: 应用状态的回调类
 */
public class AppStateCallback implements AppLifecycleCallbacks.Listener {

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public void onAppStart(Context context) {

    }

    @Override
    public void onAppBackground(Context context) {
        ToastUtils.setEnabled(false);
    }

    @Override
    public void onAppExit(Context context) {

    }

    @Override
    public void onAppForeground(Context context) {
        ToastUtils.setEnabled(true);
    }
}
