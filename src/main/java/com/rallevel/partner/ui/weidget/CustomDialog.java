/*
 * Builds a Dialog whose content view, window size, gravity, vertical offset, outside-touch
 * cancelling and theme are collected by the nested Builder and copied into the dialog's fields
 * when create() runs. The fields take effect only in onCreate, which sets the content and then
 * rewrites the window's LayoutParams, so changing the Builder after create() does not affect that
 * dialog. Builder defaults give a centered, wrap-content window that cancels on outside touches.
 */
package com.rallevel.partner.ui.weidget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 通过Builder配置内容、宽高、位置和主题的对话框
 */
public class CustomDialog extends Dialog {

    private View contentView;
    private int width;
    private int height;
    private boolean cancelable;
    private int gravity;
    private int offsetY;

    private CustomDialog(Builder builder) {
        // Theme 0 makes the Dialog constructor fall back to the context's default dialog theme.
        this(builder, 0);
    }

    private CustomDialog(Builder builder, int theme) {
        super(builder.context, theme);
        height = builder.height;
        width = builder.width;
        cancelable = builder.cancelOnTouchOutside;
        contentView = builder.contentView;
        gravity = builder.gravity;
        offsetY = builder.offsetY;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        setCanceledOnTouchOutside(cancelable);
        Window window = getWindow();
        if (window == null){
            throw new RuntimeException("dialog window is null!");
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        params.height = height;
        params.width = width;
        // Only a positive offset is written, so 0 or a negative value keeps the window's own y.
        if (offsetY > 0){
            params.y = offsetY;
        }
        window.setAttributes(params);
    }

    public static final class Builder {
        private int height;
        private int width;
        private boolean cancelOnTouchOutside;
        private View contentView;
        private int theme;
        private int gravity;
        private int offsetY;

        public Builder(Context context) {
            height = WindowManager.LayoutParams.WRAP_CONTENT;
            width = WindowManager.LayoutParams.WRAP_CONTENT;
            cancelOnTouchOutside = true;
            // -1 marks that no theme was set; create() then uses the single-argument constructor,
            // which passes theme 0.
            theme = -1;
            gravity = Gravity.CENTER;
            this.offsetY = 0;
            this.context = context;
        }

        public Builder inflateContent(int layoutId) {
            // Inflating with a null root drops the layout root's own layout params, so the window
            // size comes only from width and height.
            this.contentView = LayoutInflater.from(context).inflate(layoutId, null);
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setOffsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        public Builder setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
            this.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }

        /**
         * Looks the id up inside the current contentView, so inflateContent or setContentView must
         * be called before this.
         */
        public Builder setOnClickListener(@IdRes int id, View.OnClickListener onClickListener) {
            this.contentView.findViewById(id).setOnClickListener(onClickListener);
            return this;
        }

        public CustomDialog create() {
            return theme != -1 ? new CustomDialog(this, theme) : new CustomDialog(this);
        }

        private final Context context;
    }
}
