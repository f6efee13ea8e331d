/*
 * A title bar widget that inflates its own layout and exposes the toolbar, title, right text,
 * right icon and divider as public fields. applyConfig copies a ToolbarConfig onto those views. A
 * ToolbarConfig can only be made through its builder, whose defaults cover every field it has no
 * setter for.
 */
package com.rallevel.partner.ui.base;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallevel.partner.R;

public class TitleView extends RelativeLayout {
    public final Toolbar toolbar;
    public final TextView titleText;
    public final TextView rightText;
    public final ImageView rightIcon;
    public final View divider;

    public TitleView(Context context) {
        super(context);
        inflate(context, R.layout.layout_base_title, this);
        toolbar = findViewById(R.id.title_toolbar);
        titleText = findViewById(R.id.title_tv_title);
        rightText = findViewById(R.id.title_tv_right);
        rightIcon = findViewById(R.id.title_iv_right);
        divider = findViewById(R.id.title_v_divider);
    }

    public void applyConfig(AppCompatActivity activity, ToolbarConfig config){
        // With no listener, the navigation button calls the activity's onBackPressed. The builder
        // has no setter for the listener, so configs it builds always take this path.
        if (config.navigationClickListener == null){
            toolbar.setNavigationOnClickListener(v -> activity.onBackPressed());
        }else {
            toolbar.setNavigationOnClickListener(config.navigationClickListener);
        }
        // An icon id of 0 leaves the toolbar's current icon. Builder-made configs always carry the
        // default navigation drawable here.
        if (config.navigationIcon != 0){
            toolbar.setNavigationIcon(config.navigationIcon);
        }
        toolbar.setBackgroundResource(config.backgroundRes);
        titleText.setText(config.title);
        // The subtitle goes into the right-hand text view rather than the toolbar's own subtitle.
        rightText.setText(config.subtitle);
        // titleColor is a color resource id resolved against this view's context; null keeps the
        // layout's color.
        if (config.titleColor != null){
            titleText.setTextColor(ContextCompat.getColor(getContext(), config.titleColor));
        }
    }

    public static class ToolbarConfig{
        private OnClickListener navigationClickListener;
        private int navigationIcon;
        private int backgroundRes;
        private String title;
        private String subtitle;
        private Integer titleColor;

        private ToolbarConfig(ToolbarConfigBuilder builder) {
            navigationClickListener = builder.navigationClickListener;
            navigationIcon = builder.navigationIcon;
            backgroundRes = builder.backgroundRes;
            title = builder.title;
            subtitle = builder.subtitle;
            titleColor = builder.titleColor;
        }

        public static final class ToolbarConfigBuilder {
            private OnClickListener navigationClickListener;
            /**
             * These defaults apply to every built config, since the builder exposes no setters for
             * the icon or the background.
             */
            private int navigationIcon = R.drawable.ic_default_navigation;
            private int backgroundRes = R.color.color_white;
            private String title;
            private String subtitle;
            private Integer titleColor;

            public ToolbarConfigBuilder setTitle(String title) {
                this.title = title;
                return this;
            }

            public ToolbarConfigBuilder setSubtitle(String subtitle) {
                this.subtitle = subtitle;
                return this;
            }

            public ToolbarConfigBuilder setTitleColor(@ColorRes Integer titleColor){
                this.titleColor = titleColor;
                return this;
            }

            public ToolbarConfig build() {
                return new ToolbarConfig(this);
            }
        }
    }
}
