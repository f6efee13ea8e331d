/*
 * Shows an image file full screen in a dialog, with a countdown that closes it. onCreate loads the
 * image with centre crop and rounded corners, then starts the countdown by sending the handler a
 * message. Each handled message shows one lower number and queues the next one a second later. The
 * close view always dismisses the dialog, but tapping the image dismisses it only when
 * DismissCheck allows. Any dismissal removes pending countdown messages.
 */
package com.rallevel.partner.ui.weidget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rallevel.partner.R;
import com.rallevel.partner.util.ScreenUtils;

import java.io.File;

/**
 * @Description 展示闪屏引导图dialog
 */

public class FlashDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    private Context context;
    private File file;
    /**
     * This may be null, in which case tapping the image does nothing.
     */
    private DismissCheck dismissCheck;
    private TextView timerView;

    public FlashDialog(Context context, File file, DismissCheck dismissCheck) {
        super(context, R.style.FlashDialog);
        this.context = context;
        this.file = file;
        this.dismissCheck = dismissCheck;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a window, the layout and countdown are never set up.
        if (getWindow() == null) return;

        // requestWindowFeature has to run before setContentView, so this order matters.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_flash);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
        findViewById(R.id.v_close).setOnClickListener(this);
        ImageView contentView = (ImageView) findViewById(R.id.iv_content);
        contentView.setOnClickListener(v -> {
            if (dismissCheck != null && dismissCheck.canDismiss()) {
                dismiss();
            }
        });
        // timerView must be assigned before the countdown starts, because the handler writes to
        // it.
        timerView = (TextView) findViewById(R.id.tv_time);
        // Starting at 5, the handler shows 4 right away, then 3, 2, 1 and 0 one second apart, and
        // dismisses about four seconds after the dialog is created.
        countdownHandler.sendEmptyMessage(5);
        //加载闪屏图片（不缓存到磁盘）并应用图片变换
        Glide.with(context).load(file).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(context),
                        new jp.wasabeef.glide.transformations.RoundedCornersTransformation(context, ScreenUtils.dp2px(10.0F), 0)}).into(contentView);

    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the queue stops a countdown in progress, so no message updates the text or
        // dismisses the dialog again after it has closed.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    private Handler countdownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // msg.what is decremented in place, and the new value both labels the timer and
            // becomes the next message's what.
            timerView.setText(String.valueOf(--msg.what));
            if (msg.what != 0) {
                countdownHandler.sendMessageDelayed(countdownHandler.obtainMessage(msg.what), 1000);
            } else {
                dismiss();
            }
            return true;
        }
    });

    public interface DismissCheck {
        boolean canDismiss();
    }
}
