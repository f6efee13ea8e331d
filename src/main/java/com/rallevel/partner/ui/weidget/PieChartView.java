/*
 * Draws a ring chart in a square twice the radius wide. Coloured slices run clockwise from twelve
 * o'clock, and a white circle of 72% of the radius covers the middle. setPieDataList turns each
 * fraction into a sweep angle in sweepAngles, and onDraw draws each slice with that angle.
 * PieAnimation, when run, rebuilds sweepAngles scaled by its progress and redraws. With no data
 * only a white disc is drawn.
 */
package com.rallevel.partner.ui.weidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.rallevel.library.util.DensityUtils;
import com.rallevel.partner.R;

import java.util.List;

/**
 * Description: 饼状图
 */

public class PieChartView extends View {

    private Paint fillPaint; //填充画笔
    private Paint centerPaint; //中心画笔
    private float radius; //半径
    private List<PieChartView.PieData> pieDataList; // 饼图数据集
    private RectF bounds; //矩形区域
    /**
     * Extra pixels added to every radius computed from dp.
     */
    private static int borderPadding = 3; //结点缓冲
    private float[] sweepAngles; // 每个pie的bar度数。
    private PieAnimation animation;// 动画


    public PieChartView(Context context) {
        super(context);
        this.radius = DensityUtils.dp2px(getContext(), 60) + borderPadding;
        this.bounds = new RectF();
        initPaints();
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.radius = DensityUtils.dp2px(getContext(), 60) + borderPadding;
        this.bounds = new RectF();
        initPaints();
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.radius = DensityUtils.dp2px(getContext(), 60) + borderPadding;
        this.bounds = new RectF();
        initPaints();
    }

    private void initPaints() {
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setStyle(Paint.Style.FILL);
        animation = new PieAnimation();
        animation.setDuration(800);

        this.centerPaint = new Paint();
        this.centerPaint.setColor(Color.WHITE);
        this.centerPaint.setStyle(Paint.Style.FILL);
        this.centerPaint.setAntiAlias(true);
        updateBounds();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pieDataList == null || pieDataList.isEmpty()) {
            // 初始视图
            this.fillPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
            // Centred at (radius, radius), the middle of the measured square.
            canvas.drawCircle(this.radius, this.radius, this.radius, this.fillPaint);
        } else {
            float currentStartAngle = -90.0F; // 开始位置
            if (sweepAngles == null) {
                sweepAngles = new float[pieDataList.size()];
            }
            for (int j = 0; j < pieDataList.size(); ++j) {
                // getColor2 holds a colour resource id, which is resolved here for each slice.
                this.fillPaint.setColor(getResources().getColor(pieDataList.get(j).getColor2()));

                float sweepAngle = pieDataList.get(j).getPercent() * 360.0F;
                canvas.drawArc(this.bounds, currentStartAngle, sweepAngles[j], true, this.fillPaint);

                // The next start advances by the slice's full share while the arc uses
                // sweepAngles[j], so partial angles during the animation leave each slice at its
                // final start. Fractions 0.5, 0.3 and 0.2 start at -90, 90 and 198 degrees.
                currentStartAngle += sweepAngle;
            }
        }

        // Drawn after the slices, it hides their inner 72% and leaves a ring 28% of the radius
        // wide.
        canvas.drawCircle(this.radius, this.radius, (float) ((double) this.radius * 0.72D), this.centerPaint);
    }


    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored: both sides are always 2 × radius truncated to int, so a
        // radius of 123.5 gives 247.
        int width = (int) (2.0F * this.radius);
        int height = (int) (2.0F * this.radius);
        this.setMeasuredDimension(width, height);
    }

    public void setPieDataList(List<PieChartView.PieData> pieDataList) {
        this.pieDataList = pieDataList;
        // Requires a non-null list, and the array is reused when the count matches. A fraction of
        // 0.25 becomes 90 degrees.
        if (sweepAngles == null || sweepAngles.length != this.pieDataList.size()) {
            sweepAngles = new float[this.pieDataList.size()];
        }
        for (int i = 0; i < this.pieDataList.size(); i++) {
            sweepAngles[i] = this.pieDataList.get(i).getPercent() * 360.0F;
        }
        invalidate();
    }

    public void setOuterRadius(float hollowRadius) {
        // The argument is taken in dp and borderPadding is added to it. The bounds follow the new
        // radius at once, and the measured size follows on the next measure.
        this.radius = DensityUtils.dp2px(getContext(), hollowRadius) + (float) borderPadding;
        updateBounds();
    }

    private void updateBounds() {
        this.bounds.left = 0.0F;
        this.bounds.top = 0.0F;
        this.bounds.right = this.radius * 2.0F;
        this.bounds.bottom = this.radius * 2.0F;
    }

    public static class PieData {
        private String label; //名称
        private float percent; //百分比
        private int color; //颜色

        public PieData(String label, float percent, int color) {
            this.label = label;
            this.percent = percent;
            this.color = color;
        }

        public float getPercent() {
            return percent;
        }

        public int getColor2() {
            return this.color;
        }
    }


    private class PieAnimation extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // A new array is built each frame, sized to the current list.
            sweepAngles = new float[pieDataList.size()];
            if (interpolatedTime < 1.0f) {
                for (int i = 0; i < pieDataList.size(); i++) {
                    // The ×100 and /100 cancel out, giving fraction × progress × 360, so 0.5 at
                    // progress 0.5 is 90 degrees. The final frame uses the full angles.
                    sweepAngles[i] = pieDataList.get(i).getPercent() * 100.0F * interpolatedTime / 100 * 360.0F;
                }
            } else {
                for (int i = 0; i < pieDataList.size(); i++) {
                    sweepAngles[i] = pieDataList.get(i).getPercent() * 360.0F;
                }
            }
            invalidate();
        }
    }

}
