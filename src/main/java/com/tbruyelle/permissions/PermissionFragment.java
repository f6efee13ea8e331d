/*
 * Retained fragment that runs runtime permission requests with request code 42 and reports each
 * result through an RxJava PublishSubject keyed by permission name. A caller first registers a
 * subject with putSubject, using hasSubject or getSubject to reuse a pending one, and then calls
 * requestPermissionsInternal. When the system answers, onRequestPermissionsResult gathers
 * rationale flags. dispatchPermissionResults then emits one Permission per name, and completes and
 * removes its subject. isGranted and isRevoked query the attached Activity directly.
 */
package com.tbruyelle.permissions;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link Fragment} 内部的辅助类，用于获取app所需的权限
 */

public class PermissionFragment extends Fragment {

    /**
     * Holds pending requests only: an entry lives from putSubject until its result is dispatched,
     * and a second putSubject for the same name replaces the first.
     */
    private Map<String, PublishSubject<Permission>> subjects = new HashMap<>();
    private boolean debug;// 是否开启调试

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Retaining the instance keeps the subjects map across configuration changes, so a result
        // delivered after rotation still finds its subject.
        super.onCreate(savedInstanceState);
        // 保持状态
        setRetainInstance(true);
    }

    @TargetApi(23)
    void requestPermissionsInternal(@NonNull String[] permissions) {
        // Code 42 must match the check in onRequestPermissionsResult; results with any other code
        // are ignored.
        requestPermissions(permissions, 42);
    }

    /**
     * 权限申请结果处理类
     *
     * @param requestCode  请求权限码
     * @param permissions  app需要的所有权限
     * @param grantResults 授予状态码
     */
    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 42) {
            // Rationale flags are read after the user has answered, so they reflect that answer
            // rather than the state before the dialog.
            boolean[] shouldShowRequestPermissionRationale =
                    new boolean[permissions.length];

            for (int i = 0; i < permissions.length; i++) {
                shouldShowRequestPermissionRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
            }
            // 将授权结果通知到所有的观察者
            dispatchPermissionResults(permissions, grantResults, shouldShowRequestPermissionRationale);
        }
    }

    /**
     * The three arrays are parallel by index. A name with no registered subject ends the loop, so
     * entries after it get no emission.
     */
    void dispatchPermissionResults(String[] permissions, int[] grantResults, boolean[] shouldShowRequestPermissionRationale) {
        for (int i = 0, size = permissions.length; i < size; i++) {
            logDebug("onRequestPermissionsResult  " + permissions[i]);
            // Find the corresponding subject
            PublishSubject<Permission> subject = subjects.get(permissions[i]);
            if (subject == null) {
                // No subject found
                Log.e("RxPermissions", "RxPermissions.onRequestPermissionsResult invoked but didn't find the corresponding permission request.");
                return;
            }
            // Removed before emitting, so a subscriber reacting to the result sees hasSubject
            // false and can start a new request.
            subjects.remove(permissions[i]);
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale[i]));
            // Completing right after the single onNext lets subscribers that wait for termination
            // finish.
            subject.onComplete();
        }
    }

    // 判断是否授权
    @TargetApi(23)
    boolean isGranted(String permission) {
        // Requires the fragment to be attached, since getActivity() is dereferenced.
        return getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(23)
    boolean isRevoked(String permission) {
        // True when a device policy has revoked the permission for this app's package.
        return getActivity().getPackageManager().isPermissionRevokedByPolicy(permission, getActivity().getPackageName());
    }

    public PublishSubject<Permission> getSubject(@NonNull String permission) {
        return subjects.get(permission);
    }

    public boolean hasSubject(@NonNull String permission) {
        return subjects.containsKey(permission);
    }

    /**
     * Returns the subject previously registered under that name, or null if there was none.
     */
    public PublishSubject<Permission> putSubject(@NonNull String permission, @NonNull PublishSubject<Permission> subject) {
        return subjects.put(permission, subject);
    }

    /**
     * Prints only while debug is true.
     */
    void logDebug(String message) {
        if (debug) {
            Log.d("RxPermissions", message);
        }
    }
}
