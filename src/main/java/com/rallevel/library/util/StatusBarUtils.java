/*
 * Makes the status bar icons on a window dark by trying, in order, a MIUI extra window flag, a
 * Flyme LayoutParams field and the Android 6.0 light-status-bar flag. It returns which one took
 * effect. The vendor steps use reflection and treat any exception as unsupported, so on other
 * devices they fall through to the next step.
 */
package com.rallevel.library.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Status bar helpers.
 */
public final class StatusBarUtils {
    /** Result of setStatusBarDarkMode: nothing could be set. */
    public static final int TYPE_NONE = 0;
    /** Set through the MIUI window flag. */
    public static final int TYPE_MIUI = 1;
    /** Set through the Flyme window attribute. */
    public static final int TYPE_FLYME = 2;
    /** Set through View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR (Android 6.0+). */
    public static final int TYPE_M = 3;

    private StatusBarUtils() {
    }

    /**
     * The device model (Build.MODEL).
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Gives the status bar dark icons and text, first through the MIUI or Flyme vendor attribute,
     * else through the Android 6.0 flag. Returns which way worked (TYPE_*).
     */
    public static int setStatusBarDarkMode(Activity activity) {
        Window window = activity.getWindow();
        if (setMiuiDarkMode(window)) {
            return TYPE_MIUI;
        }
        if (setFlymeDarkMode(window)) {
            return TYPE_FLYME;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            // ORing into the current visibility keeps the flags already set on the decor view.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            return TYPE_M;
        }
        return TYPE_NONE;
    }

    private static boolean setMiuiDarkMode(Window window) {
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // getInt on a static field ignores the object passed to it; any missing class, field
            // or method throws and lands in the catch.
            int darkFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            setExtraFlags.invoke(window, darkFlag, darkFlag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean setFlymeDarkMode(Window window) {
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The dark-icon bit is ORed into the current meizuFlags so the other bits survive.
            // setAttributes must follow, because changing the LayoutParams object alone does not
            // update the window.
            meizuFlags.setInt(lp, meizuFlags.getInt(lp) | darkFlag.getInt(null));
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
