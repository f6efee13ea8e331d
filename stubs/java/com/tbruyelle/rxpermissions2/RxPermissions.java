// Stand-in for the library RxPermissions 0.9.x (com.tbruyelle.rxpermissions2), written from its
// callers, on the tree's own com.tbruyelle.permissions.PermissionFragment. Permissions not yet
// granted are requested from the system through that fragment; the fragment's
// onRequestPermissionsResult reports each result, and request() then emits whether all were granted.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import com.tbruyelle.permissions.Permission;
import com.tbruyelle.permissions.PermissionFragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    /** PermissionFragment.onRequestPermissionsResult handles only this request code. */
    private static final int REQUEST_CODE = 42;

    private final Activity activity;
    private final PermissionFragment fragment;

    public RxPermissions(Activity activity) {
        this.activity = activity;
        FragmentManager fragmentManager = activity.getFragmentManager();
        PermissionFragment found = (PermissionFragment) fragmentManager.findFragmentByTag(TAG);
        if (found == null) {
            found = new PermissionFragment();
            fragmentManager.beginTransaction().add(found, TAG).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        this.fragment = found;
    }

    /**
     * Emits once, when every permission has an answer: true if all are granted. Permissions
     * already granted answer at once; the others are asked for in one system request.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> requestImplementation(permissions))
                .buffer(permissions.length)
                .map(results -> {
                    for (Permission p : results) {
                        if (!p.granted) {
                            return false;
                        }
                    }
                    return true;
                });
    }

    private Observable<Permission> requestImplementation(String... permissions) {
        List<Observable<Permission>> list = new ArrayList<>(permissions.length);
        List<String> unrequested = new ArrayList<>();
        for (String permission : permissions) {
            // Every permission is checked here with checkSelfPermission and
            // isPermissionRevokedByPolicy on any API level, unlike RxPermissions, which counts
            // every permission as granted below Android 6.0 (API 23) without asking.
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                list.add(Observable.just(new Permission(permission, true, false)));
                continue;
            }
            if (activity.getPackageManager().isPermissionRevokedByPolicy(permission, activity.getPackageName())) {
                list.add(Observable.just(new Permission(permission, false, false)));
                continue;
            }
            PublishSubject<Permission> subject = fragment.getSubject(permission);
            if (subject == null) {
                unrequested.add(permission);
                subject = PublishSubject.create();
                fragment.putSubject(permission, subject);
            }
            list.add(subject);
        }
        if (!unrequested.isEmpty()) {
            fragment.requestPermissions(unrequested.toArray(new String[0]), REQUEST_CODE);
        }
        return Observable.concat(list);
    }
}
