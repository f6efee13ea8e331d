/*
 * Pull-to-refresh header that shows how far the user has pulled by resizing its inner content
 * view. The owning list feeds drag distance to moveHeader, which changes the visible height and
 * switches between the pull and release states by comparing it with the measured full height.
 * onRelease starts a refresh when the header was pulled past that height and animates to either
 * full height or zero. showRefreshDone and hideHeader then collapse the header and return it to
 * state 0, and each state change updates the message text.
 */
package com.rallevel.partner.recycleview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallevel.partner.R;

public class DefaultHeader extends LinearLayout {

    /**
     * The inflated layout_header, added with height 0. Its height is the visible height and is
     * changed only through its layout params.
     */
    private LinearLayout contentView;
    private TextView messageView;
    /**
     * Natural header height, measured once in initView. It is the threshold between pull and
     * release-to-refresh and the height kept during a refresh.
     */
    private int headerHeight;

    //自定义的状态：0 下拉，1 松开刷新，2 刷新中，3 刷新完成，4 手动刷新
    private int state = 0;

    private Animation rotateUpAnimation, rotateDownAnimation;

    public DefaultHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DefaultHeader(Context context) {
        this(context, null);
    }

    public DefaultHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_header, this, false);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        this.setLayoutParams(layoutParams);
        this.setPadding(0, 0, 0, 0);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);
        messageView = (TextView) this.findViewById(R.id.msg);
        measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Read once at construction; later layout changes do not update it.
        headerHeight = getMeasuredHeight();
        // Both rotations pivot on the view's center, and setFillAfter keeps the end angle after
        // the 180 ms run.
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateUpAnimation.setDuration(180);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setDuration(180);
        rotateDownAnimation.setFillAfter(true);
    }

    public void moveHeader(float delta) {
        // Acts only when part of the header is showing or the drag is downward (positive delta),
        // so upward drags on a hidden header are ignored.
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight((int) delta + getVisibleHeight());
            // States 2 to 4 ignore dragging, so a refresh keeps its text while the height still
            // follows the finger. With headerHeight 150, a visible 140 plus delta 20 gives 160,
            // which sets state 1.
            if (state <= 1) {
                if (getVisibleHeight() > headerHeight) {
                    setState(1);
                } else {
                    setState(0);
                }
            }
        }
    }

    public boolean onRelease() {
        boolean isOnRefresh = false;
        int height = getVisibleHeight();
        // A refresh starts only from state 0 or 1 and only past headerHeight. With headerHeight
        // 150, releasing at 160 enters state 2 and returns true, while releasing at 120 returns
        // false.
        if (getVisibleHeight() > headerHeight && state < 2) {
            setState(2);
            isOnRefresh = true;
        }
        if (state == 2 && height <= headerHeight) {
        }

        // During a refresh the header settles at full height; in every other state it collapses to
        // 0.
        animateVisibleHeight(state == 2 ? headerHeight : 0);
        return isOnRefresh;
    }

    private void animateVisibleHeight(int to) {
        // Animates from the current height to the target over 300 ms, and each frame sets the
        // content height through setVisibleHeight.
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), to);
        animator.setDuration(300).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((int) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * The Handler binds to the calling thread's Looper, so call this from the main thread. After
     * 200 ms it collapses the header.
     */
    public void showRefreshDone() {
        setState(3);
        //延迟 200ms 后隐藏头部
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideHeader();
            }
        }, 200);

    }

    public int getVisibleHeight() {
        // Reads the laid-out height, so it trails setVisibleHeight until the next layout pass.
        return contentView.getHeight();
    }

    public int getState() {
        return state;
    }

    private void setVisibleHeight(int height) {
        // Negative heights from upward drags are clamped to 0.
        if (height < 0) {
            height = 0;
        }
        // A new params object on each call keeps the width at MATCH_PARENT, and its height is then
        // set to the target.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        layoutParams.height = height;
        contentView.setLayoutParams(layoutParams);
    }

    public void hideHeader() {
        animateVisibleHeight(0);
        // State returns to 0 after 200 ms, before the 300 ms collapse animation has finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(0);
            }
        }, 200);
    }

    /**
     * Text changes only on a real state change, so repeated calls with the same value do nothing.
     * State 4 also animates the header open to headerHeight.
     */
    public void setState(int state) {
        if (state != this.state) {
            switch (state) {
                case 0:
                    if (this.state == 1) {
                    }
                    if (this.state == 2) {
                    }
                    messageView.setText(R.string.pull_to_refresh);
                    break;
                case 1:
                    messageView.setText(R.string.release_to_refresh);
                    break;
                case 2:
                    messageView.setText(R.string.refresh);
                    break;
                case 3:
                    messageView.setText(R.string.refresh_done);
                    break;
                case 4:
                    messageView.setText(R.string.refresh);
                    animateVisibleHeight(headerHeight);
                    break;
                default:
                    break;
            }
            this.state = state;
        }
    }

    public void setMsgTextColor(int color) {
        messageView.setTextColor(color);
    }
}
