/*
 * Text view for a resend countdown: startCountDown disables it and runs a timer that rewrites the
 * text each second. When the timer ends, the view is re-enabled, shows finishText or the
 * login_send_verification_again string, and calls the listener set through setCountDown. The timer
 * is built once in the constructor from the cdtSeconds attribute, with a fixed one-second
 * interval.
 */
package com.rallevel.partner.ui.weidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.rallevel.partner.R;

public class CountDownTextView extends AppCompatTextView {

    private CountDownTimer timer;
    private long totalMillis = 60000;
    private long intervalMillis = 1000;
    private String suffix = " s";
    private String finishText = "";
    private OnCountDownFinishListener finishListener;

    public interface OnCountDownFinishListener {
        void onFinish2();
    }

    /**
     * Only stores the listener; it is called when a countdown runs to its end, not when
     * cancelCountDown stops one early.
     */
    public void setCountDown(OnCountDownFinishListener listener) {
        this.finishListener = listener;
    }

    public CountDownTextView(Context context) {
        super(context);
        initTimer(context, null);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTimer(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTimer(context, attrs);
    }

    private void initTimer(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CountDownTextView);
        // cdtSeconds is read in seconds, default 60, e.g. 30 gives 30000 ms. The timer
        // below is built once with this value.
        totalMillis = ta.getInteger(R.styleable.CountDownTextView_cdtSeconds, 60) * 1000;
        ta.recycle();

        timer = new CountDownTimer(totalMillis, intervalMillis) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining time, so 59,400 ms left shows 重发59 s.
                String text = "重发" + String.valueOf(millisUntilFinished / intervalMillis) + suffix;

                setText(text);
            }

            @Override
            public void onFinish() {
                cancelCountDown();
                setEnabled(true);
                if (TextUtils.isEmpty(finishText)) {
                    setText(R.string.login_send_verification_again);
                } else {
                    setText(finishText);
                }
                if (finishListener != null) {
                    finishListener.onFinish2();
                }
            }
        };
    }

    /**
     * Stops the timer without re-enabling the view or resetting its text, so a view cancelled
     * mid-count stays disabled and keeps the last tick.
     */
    public void cancelCountDown() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void startCountDown() {
        setEnabled(false);
        timer.start();
    }


}
