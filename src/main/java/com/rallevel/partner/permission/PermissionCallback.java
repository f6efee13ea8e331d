package com.rallevel.partner.permission;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * Answer of PermissionHelper.requestPermissions.
 */
public interface PermissionCallback {

    /**
     * Called when the request ends with at least one permission refused (when all are granted,
     * nothing is called). deniedForever holds the ones refused with "don't ask again", denied the
     * other refused ones.
     */
    void onResult(@NonNull List<String> granted, @NonNull List<String> denied, @NonNull List<String> deniedForever);
}
