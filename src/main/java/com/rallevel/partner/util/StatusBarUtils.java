package com.rallevel.partner.util;

import android.app.Activity;

/**
 * StatusBarUtil under its other name.
 */
public class StatusBarUtils extends StatusBarUtil {

    /**
     * The same as setStatusBarColor.
     */
    public static void setColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }
}
