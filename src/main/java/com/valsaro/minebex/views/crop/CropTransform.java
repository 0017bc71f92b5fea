package com.valsaro.minebex.views.crop;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Places an ImageView's image by a matrix computed from the gravity it is given.
 */
public interface CropTransform {

    void setGravity(int gravity);

    void onScaleTypeChanged(ImageView.ScaleType scaleType);

    void updateMatrix();

    /** The ImageView the transform works on. */
    interface CropHost {
        /**
         * Every member matches an ImageView method of the same signature, so an ImageView subclass
         * is a host without extra code.
         */
        Drawable getDrawable();

        Matrix getImageMatrix();

        void setImageMatrix(Matrix m);

        int getWidth();

        int getHeight();

        int getPaddingLeft();

        int getPaddingRight();

        int getPaddingTop();

        int getPaddingBottom();

        boolean isInEditMode();

        void setScaleType(ImageView.ScaleType type);
    }
}
