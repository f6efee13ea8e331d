// Stand-in for the library PhotoView 1.3 (uk.co.senab.photoview), written from its callers.
package uk.co.senab.photoview;

import android.view.View;

public class PhotoViewAttacher {
    /**
     * The library builds an attacher from an ImageView, but this stub has only a private
     * constructor, so it can never be created.
     */
    private PhotoViewAttacher() {
    }

    public interface OnPhotoTapListener {
        /** A tap on the picture; x and y are the tap's position relative to the picture, from 0 to 1. */
        void onPhotoTap(View view, float x, float y);

        /** A tap on the view outside the picture. */
        void onOutsidePhotoTap();
    }
}
