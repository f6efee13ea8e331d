package com.rallevel.partner.utils;

import android.content.Context;

/**
 * ToastUtils of the companion library under its other name.
 */
public class ToastUtils {

    /**
     * The same as com.rallevel.library.util.ToastUtils.showToast: a long toast when longDuration.
     */
    public static void show(Context context, String text, boolean longDuration) {
        com.rallevel.library.util.ToastUtils.showToast(context, text, longDuration);
    }
}
