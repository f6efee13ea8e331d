// Stand-in for the library RxPermissions 0.9.x (its Permission class), written from its callers:
// the tree's PermissionFragment reports each permission's result as one of these.
package com.tbruyelle.permissions;

public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
