/*
 * Static helpers that build URLs with query parameters, copy text to the clipboard, and check
 * whether the running process is the app's main one.
 */
package com.rallevel.library.util;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Process;

import java.util.List;
import java.util.Map;

/**
 * App-wide helpers: URLs with query parameters, the clipboard and the current process.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /**
     * Appends the parameters to the URL as an encoded query, after any query it already has.
     */
    public static String buildUrl(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // appendQueryParameter encodes both key and value, so "/a?x=1" with q = "a b" becomes
            // "/a?x=1&q=a%20b"; parameters follow the map's iteration order.
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    public static void copyToClipboard(Context context, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // setPrimaryClip replaces whatever the clipboard held; the label describes the clip, and
        // the text is what gets pasted.
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }

    /**
     * True when this process is the app's main process, whose name is the package name.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    // A secondary process such as "<package>:remote" does not match the package
                    // name and gives false, as does a null process list or a pid that is not
                    // found.
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        return false;
    }
}
