/*
 * Opens the system dialer with the number filled in as a tel: URI; the call itself is not placed,
 * and NEW_TASK lets any Context start it.
 */
package com.rallevel.partner.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class DialUtils {

    /**
     * 拨号
     *
     * @param context 上下文
     * @param phone   手机号码
     */
    public static void dial(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
