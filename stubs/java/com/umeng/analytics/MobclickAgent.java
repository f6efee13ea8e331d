// Stand-in for the Umeng analytics SDK (com.umeng.analytics), written from its callers. Nothing is
// sent anywhere: page sessions are timed and, in debug mode, written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    protected static boolean debugMode;
    private static EScenarioType scenarioType = EScenarioType.E_UM_NORMAL;
    private static final Map<String, Long> resumedAt = new HashMap<>();

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
    }

    public static void onResume(Context context) {
        resumedAt.put(context.getClass().getName(), SystemClock.elapsedRealtime());
    }

    public static void onPause(Context context) {
        Long start = resumedAt.remove(context.getClass().getName());
        if (debugMode && start != null) {
            Log.d(TAG, scenarioType + " session " + context.getClass().getName() + ": "
                    + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
