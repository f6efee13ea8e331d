/*
 * Asks Android for runtime permissions and reports refusals. requestPermissions splits the given
 * permissions into those already held and those still missing, and gives each missing one a
 * PublishSubject kept in a headless PermissionFragment. It collects those subjects into a single
 * list of Permission results, and only then sends one system request for the permissions that had
 * no subject yet. openAppSettings leads to the screen where permissions refused with "don't ask
 * again" can still be granted.
 */
package com.rallevel.partner.permission;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.rallevel.partner.util.PermissionUtils;
import com.tbruyelle.permissions.Permission;
import com.tbruyelle.permissions.PermissionFragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Runtime permissions with a callback: the permissions not yet granted are asked for in one
 * system request through a headless PermissionFragment, and the callback hears the outcome.
 */
public class PermissionHelper {

    private static final String TAG = "PermissionHelper";
    /**
     * PermissionFragment.onRequestPermissionsResult handles only this request code.
     */
    private static final int REQUEST_CODE = 42;

    /**
     * Asks for the permissions not yet granted. If any is refused, the callback's onResult gets
     * the granted, denied and denied-for-good ones (on the main thread); if all are granted it is
     * not called.
     */
    public static void requestPermissions(Activity activity, String[] permissions, final PermissionCallback callback) {
        // Starts with the permissions already held and later receives the ones granted by the
        // request, so onResult sees both.
        final List<String> granted = new ArrayList<>();
        List<String> unrequested = new ArrayList<>();
        List<Observable<Permission>> pending = new ArrayList<>();
        // The fragment is created only when some permission is missing, so a call where all are
        // held adds no fragment.
        PermissionFragment fragment = null;
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
                continue;
            }
            if (fragment == null) {
                fragment = ensureFragment(activity);
            }
            PublishSubject<Permission> subject = fragment.getSubject(permission);
            // A subject the fragment already holds for this permission is reused, and that
            // permission stays out of this call's system request. Both callers then wait on the
            // same result.
            if (subject == null) {
                subject = PublishSubject.create();
                fragment.putSubject(permission, subject);
                unrequested.add(permission);
            }
            pending.add(subject);
        }
        if (pending.isEmpty()) {
            return;
        }
        // concat subscribes to the subjects one after another, and toList emits once all of them
        // have completed. The lambda therefore runs once, with results in the same order as the
        // missing permissions.
        Observable.concat(pending).toList().subscribe(results -> {
            List<String> denied = new ArrayList<>();
            List<String> deniedForever = new ArrayList<>();
            for (Permission result : results) {
                if (result.granted) {
                    granted.add(result.name);
                } else if (result.shouldShowRequestPermissionRationale) {
                    denied.add(result.name);
                } else {
                    deniedForever.add(result.name);
                }
            }
            if (!denied.isEmpty() || !deniedForever.isEmpty()) {
                callback.onResult(granted, denied, deniedForever);
            }
        });
        // Subscribing comes before the request is sent, because a PublishSubject passes on only
        // what it emits after a subscription.
        if (!unrequested.isEmpty()) {
            fragment.requestPermissions(unrequested.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /**
     * Opens this app's details page in the system settings, as a new task when newTask is true.
     */
    public static void openAppSettings(Context context, boolean newTask) {
        // With newTask, PermissionUtils opens the page. Otherwise the settings screen starts from
        // the given context with no extra intent flags.
        if (newTask) {
            PermissionUtils.openAppSettings(context);
            return;
        }
        Uri packageUri = Uri.parse("package:" + context.getPackageName());
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri));
    }

    private static PermissionFragment ensureFragment(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        PermissionFragment fragment = (PermissionFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            // commitAllowingStateLoss followed by executePendingTransactions adds the fragment at
            // once, even after the activity's state is saved, so getSubject and requestPermissions
            // can use it in the same call. The tag lets later calls find and reuse it.
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }
}
