/*
 * Hosts a single fragment chosen by the int extra "resId". FragmentFactory builds it from all the
 * intent extras, and it replaces the content of fragment_container. A missing or non-positive
 * resId throws IllegalArgumentException during onCreate.
 */
package com.rallevel.partner.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.rallevel.partner.R;

/**
 * Fragment容器Activity
 */
public class FragmentContainerActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment transaction commit runs later rather than at once, so fragment_container
        // exists by the time the fragment is attached, after setContentView below.
        loadFragmentFromIntent();
        setContentView(R.layout.activity_fragment_container);
    }

    private void loadFragmentFromIntent() {
        Intent intent = getIntent();
        int resId = intent.getIntExtra("resId", 0);
        if (resId > 0) {
            // The whole extras bundle, including resId itself, is passed to the factory.
            showFragment(FragmentFactory.createFragment(resId, intent.getExtras()));
        } else {
            throw new IllegalArgumentException("fragment id is error");
        }
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, fragment);
        ft.commit();
    }
}
