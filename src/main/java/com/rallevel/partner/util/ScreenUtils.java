/*
 * Converts dp to pixels and reads the status bar height from the application's resources. init
 * must run first, because dp2px and getStatusBarHeight use the static fields it fills; only the
 * first init call has any effect.
 */
package com.rallevel.partner.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtils {

    private static Context appContext;
    private static DisplayMetrics displayMetrics;
    private static Resources resources;

    private static int[] dimenCache = {-1, -1, -1, -1};

    /**
     * 初始化此工具类
     *
     * @param context 上下文
     */
    public static synchronized void init(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
            resources = appContext.getResources();
            displayMetrics = resources.getDisplayMetrics();
        }
    }

    /**
     * 将dp转化为像素
     *
     * @param dp 要转化的dp值
     * @return 转化的像素
     */
    public static int dp2px(float dp) {
        // Adding 0.5 rounds to the nearest pixel before truncation: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    /**
     * 获取dimen资源的大小
     *
     * @param name 要获取的资源名称
     * @return 像素大小
     */
    private static int getDimenSize(String name) {
        final int resourceId = resources.getIdentifier(name, "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    private static int getCachedDimen(int index, String name) {
        // -1 marks a slot not yet read. A missing resource caches 0, so the lookup runs only once
        // per slot.
        return -1 != dimenCache[index] ? dimenCache[index] : (dimenCache[index] = getDimenSize(name));
    }

    /**
     * 获取状态栏的高度
     *
     * @return 状态栏高度
     */
    public static int getStatusBarHeight() {
        return getCachedDimen(0, "status_bar_height");
    }

}
