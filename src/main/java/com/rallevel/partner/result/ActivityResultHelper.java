/*
 * Lets code start an activity and receive its result through a callback instead of overriding
 * onActivityResult. It attaches one headless ResultFragment per activity, tagged "AvoidOnResult",
 * and forwards each start request to it.
 */
package com.rallevel.partner.result;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;

/**
 * @description: Activity的结果帮助类
 */
public class ActivityResultHelper {

    private ResultFragment fragment;

    public ActivityResultHelper(Activity activity) {
        this.fragment = ensureFragment(activity);
    }

    private ResultFragment ensureFragment(Activity activity) {
        ResultFragment fragment = findFragment(activity);
        if (fragment == null) {
            fragment = new ResultFragment();
            FragmentManager fragmentManager = activity.getFragmentManager();
            fragmentManager.beginTransaction()
                    .add(fragment, "AvoidOnResult")
                    .commitAllowingStateLoss();
            // The add runs right away, so the fragment is attached before startForResult uses it,
            // and a later helper for the same activity finds it by tag instead of adding a second
            // one.
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }

    private ResultFragment findFragment(Activity activity) {
        return (ResultFragment) activity.getFragmentManager().findFragmentByTag("AvoidOnResult");
    }

    /**
     * 启动Activity并通过回调返回结果
     */
    public void startForResult(Intent intent, ActivityResultCallback callback) {
        fragment.startForResult(intent, callback);
    }

    /**
     * ActivityResult的回调
     */
    public interface ActivityResultCallback {

        void onResult(int resultCode, Intent data);
    }
}
