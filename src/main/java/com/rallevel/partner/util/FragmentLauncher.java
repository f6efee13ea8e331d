package com.rallevel.partner.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.rallevel.partner.ui.base.FragmentContainerActivity;

public class FragmentLauncher {
    /**
     * 启动Fragment
     *
     * @param context  上下文
     * @param fragment 要启动的Fragment的Id
     * @param bundle   参数
     */
    public static void start(@NonNull Context context, int fragment, @Nullable Bundle bundle) {
        // Needs an activity context, since no NEW_TASK flag is set.
        context.startActivity(buildIntent(context, fragment, bundle));
    }

    /**
     * 创建启动Fragment的Intent
     *
     * @param context  上下文
     * @param fragment Fragment的Id
     * @param bundle   参数
     * @return Intent
     */
    public static Intent buildIntent(@NonNull Context context, int fragment, @Nullable Bundle bundle) {
        Intent intent = new Intent(context, FragmentContainerActivity.class);
        intent.putExtra("resId", fragment);
        if (bundle != null) {
            // putExtras runs after putExtra, so a "resId" key in the bundle overrides the fragment
            // id.
            intent.putExtras(bundle);
        }
        return intent;
    }
}
