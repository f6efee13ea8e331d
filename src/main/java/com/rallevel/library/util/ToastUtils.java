/*
 * Shows short or long toasts from text or a string resource, unless a volatile static switch set
 * through setEnabled turns them off. Every overload ends in the CharSequence form, which checks
 * the switch.
 */
package com.rallevel.library.util;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * Shows toasts; while disabled (the app is in the background) nothing is shown. The boolean says
 * whether the toast stays long (Toast.LENGTH_LONG) or short.
 */
public final class ToastUtils {
    private static volatile boolean enabled = true;

    private ToastUtils() {
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static void showToast(Context context, CharSequence text, boolean longDuration) {
        if (!enabled) {
            return;
        }
        Toast.makeText(context, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, @StringRes int resId, boolean longDuration) {
        // getText keeps any styling in the string resource; the overloads without the boolean show
        // Toast.LENGTH_SHORT.
        showToast(context, context.getText(resId), longDuration);
    }

    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, false);
    }

    public static void showToast(Context context, @StringRes int resId) {
        showToast(context, resId, false);
    }
}
