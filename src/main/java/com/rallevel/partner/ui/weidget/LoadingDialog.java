/*
 * Shows a modal progress indicator as a themed AlertDialog. The Builder fixes the theme to
 * R.style.LoadingDialog and the gravity to center, turns back-key cancelling on and outside-touch
 * cancelling off; create() copies these into the dialog. onCreate applies them and inflates the
 * default loading layout when no content view was given.
 */
package com.rallevel.partner.ui.weidget;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.rallevel.partner.R;
import com.rallevel.partner.imageloader.ImageLoaderFactory;

/**
 * 等待的控件
 */

public class LoadingDialog extends AlertDialog {

    private View contentView;
    private int gravity;
    private boolean cancelOnTouchOutside;
    private boolean cancelable;

    private LoadingDialog(Builder builder) {
        this(builder, 0);
    }

    private LoadingDialog(Builder builder, int theme) {
        super(builder.context, theme);
        cancelOnTouchOutside = builder.cancelOnTouchOutside;
        contentView = builder.contentView;
        gravity = builder.gravity;
        cancelable = builder.cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (contentView == null) {
            // With no custom content, inflates dialog_loading and hands the animated loading
            // drawable and its ImageView to the default image loader.
            contentView = View.inflate(getContext(), R.layout.dialog_loading, null);
            ImageView iv = (ImageView) contentView.findViewById(R.id.iv_load);
            ImageLoaderFactory.getDefault().displayResource(R.drawable.ic_gif_loading, iv);
        }

        setContentView(contentView);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        setCancelable(cancelable);
        Window window = getWindow();
        if (window == null){
            throw new RuntimeException("dialog window is null!");
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Only gravity is written; the window keeps its existing width and height.
        params.gravity = gravity;
        window.setAttributes(params);
    }

    public static final class Builder {
        private boolean cancelOnTouchOutside;
        private boolean cancelable;
        private View contentView;
        private int theme;
        private int gravity;

        public Builder(Context context) {
            // By default an outside tap does not close the dialog, but the back key does unless
            // setCancelable(false) is called.
            cancelOnTouchOutside = false;
            cancelable = true;
            theme = R.style.LoadingDialog;
            gravity = Gravity.CENTER;
            this.context = context;
        }

        public LoadingDialog.Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public LoadingDialog create() {
            // Resource ids are never -1, so with the fixed theme this always takes the themed
            // constructor.
            return theme != -1 ? new LoadingDialog(this, theme) : new LoadingDialog(this);
        }

        private final Context context;
    }
}
