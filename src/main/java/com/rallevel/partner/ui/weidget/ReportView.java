/*
 * Full-screen overlay that shows today's day number, month/year and weekday, and offers a customer
 * report, a property report and a cancel button. show() inflates the layout on first use, then
 * fades and rotates the cancel button in while the two options slide up from below. hide()
 * reverses this and fades the whole overlay out. Both methods share the animating flag, which
 * blocks a second call until a delayed handler message clears it. Choosing an option calls the
 * ReportListener only when hide() actually started.
 */
package com.rallevel.partner.ui.weidget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.rallevel.partner.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 功能描述:首页——>中间的报备view
 */

public class ReportView extends RelativeLayout implements View.OnClickListener {

    private View            cancelView;
    private View            buildView;
    private View            customerView;
    private View            backgroundView;
    private TextView        dateText;
    private TextView        weekText;
    private TextView        dayText;
    private RealtimeBlurView blurView;

    /**
     * Used as the coordinate type of every TranslateAnimation; 2 is Animation.RELATIVE_TO_PARENT,
     * so a value of 1f means one full parent height.
     */
    private int    slideOffset  = 2;
    private int    animDuration = 350;
    private boolean animating;
    /**
     * Any message on this handler ends the animation lock. show() and hide() post one 600 ms after
     * they start, which outlasts the longest animation (350 ms plus a 100 ms offset, or the 450 ms
     * fade).
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            animating = false;
            return true;
        }
    });
    private ReportListener listener;

    public ReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initViews(Context context) {
        // Inflates into this layout itself and registers a click on the root, so taps on the
        // overlay background are consumed here and do not reach views beneath it.
        View.inflate(context, R.layout.dialog_to_report, this);
        setOnClickListener(this);
        dayText = (TextView) findViewById(R.id.tv_day);
        dateText = (TextView) findViewById(R.id.tv_date);
        weekText = (TextView) findViewById(R.id.tv_week);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int date = calendar.get(Calendar.DATE);
        dayText.setText(String.valueOf(date));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/yyyy", Locale.CHINA);
        dateText.setText(simpleDateFormat.format(new Date()));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes a seven-entry week array
        // that starts at Sunday.
        weekText.setText(context.getResources().getStringArray(R.array.week)[calendar.get(Calendar
                .DAY_OF_WEEK) - 1]);
        backgroundView = findViewById(R.id.v_bg);
        cancelView = findViewById(R.id.cancel);
        blurView = (RealtimeBlurView) findViewById(R.id.rbv_main);
        buildView = findViewById(R.id.tv_report_build);
        customerView = findViewById(R.id.tv_report_customer);
        cancelView.setOnClickListener(this);
        buildView.setOnClickListener(this);
        customerView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (R.id.cancel == v.getId()) {
            hide();
        } else if (v.getId() == R.id.tv_report_customer) {
            // hide() returns false while an animation is running, so the listener fires only when
            // the close actually starts and rapid taps report once.
            if (hide()) {
                listener.onReportSelected(true);
            }
        } else if (v.getId() == R.id.tv_report_build) {
            if (hide()){
                listener.onReportSelected(false);
            }
        }
    }


    /**
     * 显示
     */
    public boolean show() {
        // dayText stays null until initViews runs, so it also serves as the flag that the layout
        // has been inflated.
        if (dayText == null) {
            initViews(getContext());
        }
        if (animating) {
            return false;
        }
        animating = true;
        handler.sendEmptyMessageDelayed(100, 300 + 300);
        DecelerateInterpolator interpolator = new DecelerateInterpolator();
        AnimationSet alphaAnim = new AnimationSet(true);
        alphaAnim.setFillAfter(true);
        // Starts at 0.1 alpha; fillAfter keeps the set's final state after it ends.
        Animation alpha = new AlphaAnimation(0.1f, 1f);
        alpha.setDuration(animDuration);
        alpha.setInterpolator(interpolator);
        alphaAnim.addAnimation(alpha);
        RotateAnimation rotateAnimation = new RotateAnimation(-45, 0, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(animDuration);
        rotateAnimation.setInterpolator(interpolator);
        alphaAnim.addAnimation(rotateAnimation);
        cancelView.setAnimation(alphaAnim);
        // Y goes from 1f to 0f of the parent height, so the button rises from one parent height
        // below into its place.
        Animation slideAnimation = new TranslateAnimation(
                slideOffset, 0f, slideOffset,
                0f, slideOffset, 1f,
                slideOffset, 0f);
        slideAnimation.setDuration(animDuration);
        slideAnimation.setInterpolator(interpolator);
        buildView.setAnimation(slideAnimation);
        Animation slideAnimation2 = new TranslateAnimation(
                slideOffset, 0f, slideOffset,
                0f, slideOffset, 1f,
                slideOffset, 0f);
        // The customer option starts 100 ms after the build option, which staggers the two.
        slideAnimation2.setStartOffset(100);
        slideAnimation2.setInterpolator(interpolator);
        slideAnimation2.setDuration(animDuration);
        customerView.setAnimation(slideAnimation2);
        blurView.setVisibility(VISIBLE);
        slideAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Removes the fade-out that hide() left on the root, so the overlay appears at once.
        clearAnimation();
        setVisibility(VISIBLE);
        cancelView.setVisibility(VISIBLE);
        buildView.setVisibility(VISIBLE);
        customerView.setVisibility(VISIBLE);
        return true;
    }

    /**
     * 隐藏
     */
    public boolean hide() {
        if (animating) {
            return false;
        }
        animating = true;
        handler.sendEmptyMessageDelayed(100, 300 + 300);
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        AnimationSet alphaAnim = new AnimationSet(true);
        alphaAnim.setFillAfter(true);
        Animation alpha = new AlphaAnimation(1f, 0.1f);
        alpha.setDuration(animDuration);
        alpha.setInterpolator(interpolator);
        alphaAnim.addAnimation(alpha);
        RotateAnimation rotateAnimation = new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(animDuration);
        rotateAnimation.setInterpolator(interpolator);
        alphaAnim.addAnimation(rotateAnimation);
        cancelView.setAnimation(alphaAnim);
        // Each view is marked INVISIBLE right after its animation is attached; the parent keeps
        // drawing a child while an animation is attached, so the animation plays out before the
        // view disappears.
        cancelView.setVisibility(INVISIBLE);
        Animation slideAnimation = new TranslateAnimation(
                slideOffset, 0f, slideOffset,
                0f, slideOffset, 0f,
                slideOffset, 1f);
        slideAnimation.setDuration(animDuration);
        // On the way out the order is reversed: the build option starts 100 ms after the customer
        // option.
        slideAnimation.setStartOffset(100);
        slideAnimation.setInterpolator(interpolator);
        buildView.setAnimation(slideAnimation);
        buildView.setVisibility(INVISIBLE);
        Animation slideAnimation2 = new TranslateAnimation(
                slideOffset, 0f, slideOffset,
                0f, slideOffset, 0f,
                slideOffset, 1f);
        slideAnimation2.setDuration(animDuration);
        slideAnimation2.setInterpolator(interpolator);
        customerView.setAnimation(slideAnimation2);
        customerView.setVisibility(INVISIBLE);
        AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
        // A strong accelerate factor keeps the overlay mostly opaque early on and drops it near
        // the end of its 450 ms.
        fadeOut.setInterpolator(new AccelerateInterpolator(4f));
        fadeOut.setDuration(animDuration + 100);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        setAnimation(fadeOut);
        setVisibility(INVISIBLE);
        return true;
    }

    /**
     * Must be set before a report option is tapped, since onClick calls the listener directly.
     */
    public void setOnSelectListener(ReportListener listener){
        this.listener = listener;
    }

    /**
     * @param isCustomerReport true报备客户 false报备楼盘
     */
    public interface ReportListener {
        void onReportSelected(boolean isCustomerReport);
    }
}
