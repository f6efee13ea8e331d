/*
 * An empty PermissionCallback to subclass, so a caller overrides onResult only where it cares
 * about the outcome.
 */
package com.rallevel.partner.permission;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * A PermissionCallback that does nothing; override what is needed.
 */
public class PermissionCallbackAdapter implements PermissionCallback {

    @Override
    public void onResult(@NonNull List<String> granted, @NonNull List<String> denied, @NonNull List<String> deniedForever) {
    }
}
