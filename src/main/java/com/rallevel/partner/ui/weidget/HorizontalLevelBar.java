/*
 * Shows a horizontal progress bar with a max label and an index label that slides along so it
 * stays centred over the current progress point. initView inflates the layout, keeps the bar's
 * left margin and works out the bar's pixel width from the screen width. setProgress uses those
 * two values to place the label once it has been measured.
 */
package com.rallevel.partner.ui.weidget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rallevel.library.util.DensityUtils;
import com.rallevel.partner.R;

public class HorizontalLevelBar extends LinearLayout {
    private ProgressBar progressBar;
    private TextView maxText;
    private TextView indexText;
    private int barWidth;
    private int barLeftMargin;

    public HorizontalLevelBar(Context context) {
        this(context, null);
    }

    public HorizontalLevelBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalLevelBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.layout_level_bar, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        progressBar = (ProgressBar) view.findViewById(R.id.bar_level);
        maxText = (TextView) view.findViewById(R.id.tv_max_pb_ob);
        indexText = (TextView) view.findViewById(R.id.tv_index);

        int screenWidth = DensityUtils.getScreenWidth(context);
        // The cast works only if the bar's parent in the inflated layout gives it LinearLayout
        // layout params.
        LayoutParams barLayoutParams = (LayoutParams) progressBar.getLayoutParams();
        barLeftMargin = barLayoutParams.leftMargin;
        // Assumes the bar fills the screen width with equal margins on both sides, e.g. a 1080 px
        // screen and a 30 px margin give a 1020 px bar.
        barWidth = screenWidth - barLeftMargin * 2;
        addView(view, layoutParams);
    }

    public void setMax(int max) {
        progressBar.setMax(max);
        maxText.setText(String.valueOf(max));
    }

    public void setProgress(final int progress) {
        indexText.setText(String.valueOf(progress));
        progressBar.setProgress(progress);

        // Posting waits for a layout pass, so getMeasuredWidth reflects the new text rather than
        // the old one.
        indexText.post(new Runnable() {
            @Override
            public void run() {
                int txtWidth = indexText.getMeasuredWidth();
                int max = progressBar.getMax();

                // Clamps overshoot so the label never moves past the bar's right end.
                int value = progress >= max ? max : progress;
                float translationX;
                // When max is 0 the value also clamps to 0, so this branch skips the 0/0 division
                // below.
                if (value == 0) {
                    translationX = barLeftMargin - txtWidth / 2;
                } else {
                    // Example: max 100, value 50, barWidth 1020, label 40 px wide, margin 30 gives
                    // 0.5 * 1020 - 20 + 30 = 520. Half the label width uses integer division.
                    translationX = value * 1.0f / max * (barWidth) - (txtWidth / 2) + barLeftMargin;
                }

                indexText.setTranslationX(translationX);
            }
        });
    }
}
