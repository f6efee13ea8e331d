// Stand-in for the ShareSDK/MobSDK sharing SDK, written from its callers.
package com.mob;

import android.content.Context;

public class MobSDK {
    /** Nothing to set up: the stand-in contacts no Mob server, so the app key is not checked. */
    public static void init(Context context, String appKey, String appSecret) {
    }
}
