/*
 * Paints the whole source, unscaled, as a rounded rectangle with anti-aliased corners onto an
 * ARGB_8888 bitmap of the same size, taken from Glide's pool when one is available. The corner
 * radius is given in dp and converted to pixels once, in the constructor. getId includes the
 * rounded pixel radius, so different radii get separate cache keys.
 */
package com.rallevel.partner.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornersTransformation extends BitmapTransformation {
    private float radius = 0f;

    public RoundedCornersTransformation(Context context) {
        // The default corner radius is 4 dp.
        this(context, 4);
    }

    public RoundedCornersTransformation(Context context, int rdp) {
        super(context);
        // Converts dp to pixels using the system display density: 4 dp at density 3.0 gives 12 px.
        radius = rdp * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCorners(pool, toTransform);
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // The bounds cover the full bitmap, so only the parts past each corner arc are left
        // unpainted.
        RectF rectangularBounds = new RectF(0.0F, 0.0F, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectangularBounds, radius, radius, paint);

        return result;
    }

    @Override
    public String getId() {
        // Math.round makes ids differ only by whole pixels, so radii of 12.0 and 12.4 share an id.
        return getClass().getName() + Math.round(radius);
    }
}
