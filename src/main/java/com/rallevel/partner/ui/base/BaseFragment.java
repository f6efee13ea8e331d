/*
 * Base for the app's fragments. It reports each resume to PageTracker with the concrete class and
 * keeps the attached Context for subclasses. It also logs switch-in and switch-out through
 * ErrorLogger under a tag, which onCreate sets to the subclass's simple name.
 */
package com.rallevel.partner.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.rallevel.library.log.ErrorLogger;

/**
 * desc:fragment base
 */
public class BaseFragment extends Fragment {
    private String tag = "BaseFragment";
    private String fragmentName;
    protected Context context;

    @Override
    public void onResume() {
        super.onResume();
        com.rallevel.library.tracker.PageTracker.onResume(getClass());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = getClass().getSimpleName();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Reads the name from the "fragment_name" argument and falls back to the class simple name
     * when that is missing or empty. onSwitchOut logs this stored value, so it stays null until
     * onSwitchIn has run.
     */
    public void onSwitchIn() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            fragmentName = bundle.getString("fragment_name");
        }
        if (TextUtils.isEmpty(fragmentName)) {
            fragmentName = getDefaultName();
        }
        ErrorLogger.log(tag, "switchIn %s", fragmentName);
    }

    private String getDefaultName() {
        return getClass().getSimpleName();
    }

    public void onSwitchOut() {
        ErrorLogger.log(tag, "switchOut %s", fragmentName);
    }
}
