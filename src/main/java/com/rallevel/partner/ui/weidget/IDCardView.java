/*
 * Shows a photo card with a caption and lets the user replace the photo by tapping it. The XML
 * attributes set the starting drawable and caption. A tap opens a one-photo picker. The chosen
 * path is loaded with rounded corners through the default image loader and saved in imageUrl. Then
 * the optional listener is notified. getImageUrl returns whatever was last passed to setImage, or
 * null before any call.
 */
package com.rallevel.partner.ui.weidget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallevel.partner.R;
import com.rallevel.partner.imageloader.ImageLoaderFactory;
import com.rallevel.partner.imageloader.ImageOptions;
import com.rallevel.partner.imageloader.RoundedCornersTransformation;
import com.rallevel.partner.ui.main.photopick.PhotoAction;

public class IDCardView extends LinearLayout {
    private ImageView photoView;
    private TextView descView;
    private View bgView;

    private String imageUrl;

    public IDCardView(Context context) {
        this(context, null);
    }

    public IDCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IDCardView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
        // Must run after initView, because it writes into photoView and descView.
        initAttributes(context, attrs);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.layout_id_card, null);
        photoView = (ImageView) view.findViewById(R.id.iv_photo);
        descView = (TextView) view.findViewById(R.id.tv_photo_desc);
        bgView = view.findViewById(R.id.iv_bg);
        addView(view);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IDCardView);
        String desc = typedArray.getString(R.styleable.IDCardView_idcCardDesc);
        Drawable src = typedArray.getDrawable(R.styleable.IDCardView_idcCardSrc);
        // Both values are read before the array is recycled, since a recycled TypedArray must not
        // be used again.
        typedArray.recycle();

        photoView.setImageDrawable(src);
        descView.setText(desc);

        photoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoAction photoAction = new PhotoAction();
                // setMaxPick(1) limits the picker to one image, which matches the single path the
                // callback receives.
                photoAction.setMaxPick(1).setOnPathListener(new PhotoAction.OnPathListener() {
                    @Override
                    public void onPathSelected(final String path) {
                        // Posting runs the image load and the listener call on the view's UI
                        // thread, whichever thread delivers the picked path.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                setImage(path);

                                // The listener is optional and is notified only after setImage has
                                // stored and started loading the new path.
                                if (listener != null) {
                                    listener.onImageSet();
                                }
                            }
                        });
                    }
                }).show((Activity) v.getContext());
            }
        });
    }

    /**
     * Stores the url before loading starts, so getImageUrl returns it at once, even while the
     * image is still loading. Callers can also use this to show an existing image without
     * notifying the listener.
     */
    public void setImage(String url) {
        this.imageUrl = url;

        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.transformation(new RoundedCornersTransformation(getContext()));
        ImageLoaderFactory.getDefault().displayImage(url, photoView, builder.build());
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Stays null until setListener is called; the click path checks for that before calling it.
     */
    private OnImageSetListener listener;

    public void setListener(OnImageSetListener listener) {
        this.listener = listener;
    }

    public interface OnImageSetListener {
        void onImageSet();
    }
}
