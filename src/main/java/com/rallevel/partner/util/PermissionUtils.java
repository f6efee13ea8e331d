/*
 * Requests missing runtime permissions for an activity, and can open the app's settings page so a
 * user can grant them there.
 */
package com.rallevel.partner.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    public static boolean requestPermissions(Activity activity, List<String> permissions) {
        // Before Android M, permissions are granted at install, so nothing is requested and false
        // is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        final List<String> permittedPerms = new ArrayList<>(permissions.size());
        for (String permission : permissions) {
            // Only permissions currently denied are collected, so granted ones are never requested
            // again.
            if (PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(activity, permission)) {
                permittedPerms.add(permission);
            }
        }
        if (!permittedPerms.isEmpty()) {
            // The result reaches the activity's onRequestPermissionsResult with request code 100;
            // returning true tells the caller a request is pending.
            ActivityCompat.requestPermissions(activity, permittedPerms.toArray(new String[permittedPerms.size()]), 100);
            return true;
        }
        return false;
    }

    /**
     * 开启程序设置详情
     */
    public static void openAppSettings(Context context) {
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
