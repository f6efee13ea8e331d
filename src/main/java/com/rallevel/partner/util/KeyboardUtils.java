/*
 * Toggles the soft keyboard through InputMethodManager, or sets a window's soft input mode.
 */
package com.rallevel.partner.util;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /**
     * 切换键盘显示状态
     */
    public static void toggleSoftInput2(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        //将软键盘显示
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * 设置软键盘为隐藏状态
     */
    public static void setAdjustResize(Window window) {
        // Sets the whole soft input mode to the hidden-state value, replacing any adjust flags the
        // window had.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }
}
