// Stand-in for the Umeng game analytics SDK (com.umeng.analytics.game), written from its callers.
// Nothing is sent anywhere; in debug mode (setDebugMode, from MobclickAgent) what would be reported
// is written to the log.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

public class UMGameAgent extends MobclickAgent {
    private static final String TAG = "UMGameAgent";

    public static void init(Context context) {
        if (debugMode) {
            Log.d(TAG, "init " + context.getPackageName());
        }
    }

    public static void setPlayerLevel(int level) {
        if (debugMode) {
            Log.d(TAG, "player level " + level);
        }
    }
}
