/*
 * Header background whose lower edge is an arc. It draws a large white circle into an offscreen
 * layer, then fills the view with either a decoded image or a vertical gradient using SRC_IN, so
 * only the part inside the circle remains. onSizeChanged derives the circle and gradient from the
 * current size, setImageRes switches the fill to an image, and onDraw composites the two.
 */
package com.rallevel.partner.ui.weidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

public class CurveTitleView extends View {

    private int startColor;
    private int endColor;

    public CurveTitleView(Context context) {
        super(context);
        initPaint();
    }

    public CurveTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CurveTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        // Uses a software layer, under which onDraw's saveLayer and Porter-Duff compositing are
        // carried out.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        center = new Point();

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }


    private RectF bounds = new RectF();
    private Paint paint;
    private int height;
    private int width;
    private float radius;
    private Point center;
    private PorterDuffXfermode xfermode;
    private Bitmap image;
    private boolean hasImage;
    private LinearGradient gradient;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        height = getHeight();
        width = getWidth();
        // The circle's radius is twice the width, and it sits so its lowest point touches the
        // bottom edge at the center. With width 100 and height 60, the center is (50, -140) and
        // the radius 200, so the corners at x 0 and 100 are cut off below about y 53.6.
        radius = width * 2;
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = width;
        bounds.bottom = height;
        center.x = width / 2;
        center.y = height - width * 2;

        gradient = new LinearGradient(width / 2, 0, width / 2, height, startColor, endColor, Shader.TileMode.MIRROR);
    }

    public void setImageRes(@DrawableRes int res) {
        hasImage = true;
        image = BitmapFactory.decodeResource(getResources(), res);
        invalidate();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onDraw(Canvas canvas) {
        int sc = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawCircle(center.x, center.y, radius, paint);
        // From here the paint keeps only pixels where the circle was drawn.
        paint.setXfermode(xfermode);

        if (hasImage) {
            // If decoding gave no bitmap, only the white circle is left.
            if (image != null) {
                canvas.drawBitmap(image, null, bounds, paint);
            }
        } else {
            paint.setShader(gradient);
            canvas.drawRect(bounds, paint);
        }
        // Cleared so that the circle on the next draw is painted normally rather than composited.
        paint.setXfermode(null);
        canvas.restoreToCount(sc);
    }
}
