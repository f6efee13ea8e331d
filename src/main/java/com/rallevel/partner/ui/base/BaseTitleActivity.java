/*
 * Deprecated base that puts activity content under a toolbar layout. When useToolbar is true,
 * onCreate installs layout_base_root, and both setContentView overloads add the given view into
 * layout_root and then set up the toolbar. That setup uses overridable hooks for title, subtitle,
 * text colour, background, navigation icon, divider, gap and right icon. When useToolbar is false,
 * both overloads pass straight to AppCompatActivity.
 */
package com.rallevel.partner.ui.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallevel.partner.R;

/**
 * 带Toolbar的Activity基类
 * <p>
 * 1、支持Toolbar
 */
@Deprecated
public abstract class BaseTitleActivity extends BaseActivity {

    private LinearLayout rootLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (useToolbar()) {
            // Calling super bypasses this class's override, so the root layout is not added into
            // itself.
            super.setContentView(R.layout.layout_base_root);
        }
    }

    @Override
    public void setContentView(View view) {
        if (!useToolbar()) {
            super.setContentView(view);
        } else {
            // If layout_root is not found, the view is not added and the toolbar is not
            // configured.
            rootLayout = (LinearLayout) findViewById(R.id.layout_root);
            if (rootLayout != null) {
                rootLayout.addView(view, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                // The toolbar is set up again on each call that adds content, so every hook runs
                // once per call.
                setupToolbar();
            }
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        } else {
            // Throws when setSupportActionBar left no action bar in place.
            throw new RuntimeException("set toolbar exception");
        }
        toolbar.setNavigationIcon(getNavigationIcon());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView textView = (TextView) findViewById(R.id.toolbar_title);
        String title = getTitleText(textView);
        // A null or empty title keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(title)) {
            textView.setText(title);
        }
        TextView subtitleView = (TextView) findViewById(R.id.toolbar_subtitle);
        String subtitle = getSubtitleText(subtitleView);
        if (!TextUtils.isEmpty(subtitle)) {
            subtitleView.setText(subtitle);
        }
        int titleTextColor = getTitleTextColor();
        // A value of 0 keeps the colour from the layout.
        if (titleTextColor != 0) {
            subtitleView.setTextColor(titleTextColor);
        }
        // Uses the resource id from getToolbarBackground, which defaults to a white colour
        // resource.
        toolbar.setBackgroundResource(getToolbarBackground());
        configureDividerView((View) findViewById(R.id.v_title_divider));
        configureGapView((View) findViewById(R.id.v_title_gep));
        configureRightIcon((ImageView) findViewById(R.id.iv_right));
    }

    protected void configureGapView(View v) {
    }

    protected void configureDividerView(View v) {
    }

    protected String getTitleText(TextView titleView) {
        return null;
    }

    protected String getSubtitleText(TextView subtitle) {
        return null;
    }

    protected int getTitleTextColor() {
        return 0;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        if (!useToolbar()) {
            super.setContentView(layoutResID);
        } else {
            // Inflating without a parent and passing the view to the other overload puts it inside
            // layout_root.
            setContentView(View.inflate(this, layoutResID, null));
        }
    }

    /**
     * Read in onCreate and in both setContentView overloads, so it must return the same value each
     * time.
     */
    protected boolean useToolbar() {
        return true;
    }

    public int getNavigationIcon() {
        return R.drawable.ic_default_navigation;
    }

    public int getToolbarBackground() {
        return R.color.color_white;
    }

    public void configureRightIcon(ImageView iv) {

    }
}
