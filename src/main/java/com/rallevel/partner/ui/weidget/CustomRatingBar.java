/*
 * Row of star bitmaps: the first activeCount use the active image and the rest, up to starCount,
 * the inactive one, each step being starSpacing plus the active bitmap's width. Sizes, images and
 * counts come from XML attributes in initAttrs. onMeasure sizes the view for wrap_content and
 * computes the offsets that center the row, onDraw draws it, and setActiveSize changes the active
 * count from any thread.
 */
package com.rallevel.partner.ui.weidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.rallevel.partner.R;

public class CustomRatingBar extends View {

    private Bitmap activeBitmap;
    private Bitmap inactiveBitmap;
    private float starHeight;
    private float starWidth;
    private int activeCount = 3;
    private int starCount = 5;
    /**
     * Stays 0 when the view is built without attributes; from XML it defaults to 10 px.
     */
    private int starSpacing;
    private int stepWidth;
    private int offsetY;
    private int offsetX;
    private Paint paint;


    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        int activeRes = R.drawable.ic_staryellow_active;
        int inactiveRes = R.drawable.ic_star;

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomRatingStyle);
            starWidth = ta.getDimensionPixelOffset(R.styleable.CustomRatingStyle_crsStarWidth, 0);
            starHeight = ta.getDimensionPixelOffset(R.styleable.CustomRatingStyle_crsStarHeight, 0);
            activeRes = ta.getResourceId(R.styleable.CustomRatingStyle_crsActiveImage, R.drawable.ic_staryellow_active);
            inactiveRes = ta.getResourceId(R.styleable.CustomRatingStyle_crsInactiveImage, R.drawable.ic_star);
            starCount = ta.getInteger(R.styleable.CustomRatingStyle_crsStarTotal, 5);
            activeCount = ta.getInteger(R.styleable.CustomRatingStyle_crsActiveNum, 3);
            starSpacing = ta.getDimensionPixelOffset(R.styleable.CustomRatingStyle_crsStarSpace, 10);
            ta.recycle();
        }


        activeBitmap = BitmapFactory.decodeResource(getResources(), activeRes);
        inactiveBitmap = BitmapFactory.decodeResource(getResources(), inactiveRes);

        // Steps use the bitmap's own width, and bitmaps are drawn unscaled, so crsStarWidth
        // affects only centering in onMeasure, not the drawn size.
        stepWidth = starSpacing + activeBitmap.getWidth();

        paint = new Paint();
        // A zero or unset star size falls back to the active bitmap's size.
        if (starHeight <= 0) {
            starHeight = activeBitmap.getHeight();
        }
        if (starWidth <= 0) {
            starWidth = activeBitmap.getWidth();
        }

        // 保证两个图片大小一致
        if (activeBitmap.getWidth() != inactiveBitmap.getWidth() || activeBitmap.getHeight() != inactiveBitmap.getHeight()) {
            inactiveBitmap = Bitmap.createScaledBitmap(inactiveBitmap, activeBitmap.getWidth(), activeBitmap.getHeight(), false);
        }
    }

    /**
     * 重写onMeasure，针对wrap_content，设置其大小为整个图片的大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specModeW = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeW = MeasureSpec.getSize(widthMeasureSpec);
        int specModeH = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeH = MeasureSpec.getSize(heightMeasureSpec);
        int w, h;

        if (specModeW != MeasureSpec.EXACTLY) {
            // Without an exact width the view is starCount steps wide, e.g. five stars with a
            // 40 px bitmap and the default 10 spacing give 250.
            w = stepWidth * starCount;
        } else {
            w = specSizeW;
        }
        if (specModeH != MeasureSpec.EXACTLY) {
            h = (int) starHeight;
        } else {
            h = specSizeH;
        }

        // Centering uses starWidth: five 40 px stars with spacing 10 give 240, so in a 250 px
        // wrap_content width offsetX is 5. offsetX is not clamped and goes negative when the view
        // is narrower than the row, while a negative vertical offset is clamped to 0.
        int contentWidth = (int) (starWidth * starCount + (starCount <= 1 ? 0 : (starCount - 1) * starSpacing));
        int offY = (int) ((h - starHeight) / 2);

        offsetX = (w - contentWidth) / 2;
        offsetY = offY > 0 ? offY : 0;

        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // activeCount is not bounded by starCount: a larger value draws that many active stars and
        // no inactive ones, and zero draws all stars inactive.
        for (int index = 0; index < activeCount; index++) {
            canvas.drawBitmap(activeBitmap, offsetX + stepWidth * index, offsetY, paint);
        }

        for (int index = activeCount; index < starCount; index++) {
            canvas.drawBitmap(inactiveBitmap, offsetX + stepWidth * index, offsetY, paint);
        }

    }

    public void setActiveSize(int activeSize) {
        activeCount = activeSize;
        // invalidate may only be called on the UI thread, so other threads use postInvalidate.
        if (isMainThread()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    public static boolean isMainThread() {
        // myLooper is null on a thread without a looper, which also counts as not main.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
