/*
 * Image view that keeps its drawable cropped with gravity 7, centered horizontally and aligned to
 * the bottom, by handing matrix work to BottomCropDelegate. setFrame asks the delegate to
 * recompute the matrix whenever the view's bounds change. setScaleType reports scale type changes
 * to the delegate, so choosing a type other than MATRIX turns cropping off.
 */
package com.valsaro.minebex.views.crop;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class BottomCropImageView extends AppCompatImageView {

    /**
     * Last bounds passed to setFrame, kept to detect changes; they start at 0, so the first
     * non-zero frame counts as a change.
     */
    private int frameLeft;
    private int frameRight;
    private int frameTop;
    private int frameBottom;

    @Nullable
    private CropTransform cropper;

    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        // cropper is null until setupCrop runs, so an earlier call only reaches the superclass.
        if (this.cropper != null) {
            this.cropper.onScaleTypeChanged(scaleType);
        }

        super.setScaleType(scaleType);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // Position is compared as well as size, so moving the view also triggers a recompute.
        boolean sizeChanged = l != this.frameLeft || r != this.frameRight || t != this.frameTop || b != this.frameBottom;

        this.frameLeft = l;
        this.frameRight = r;
        this.frameTop = t;
        this.frameBottom = b;

        if (sizeChanged || changed) {
            if (this.cropper != null) {
                this.cropper.updateMatrix();
            }
        }

        return changed;
    }

    private void setupCrop(Context context) {
        // The host forwards to the superclass methods. Its setScaleType therefore bypasses this
        // class's override and does not report back to the delegate.
        this.cropper = new BottomCropDelegate(new CropTransform.CropHost() {
            @Override
            public final Drawable getDrawable() {
                return BottomCropImageView.super.getDrawable();
            }

            @Override
            public final Matrix getImageMatrix() {
                return BottomCropImageView.super.getImageMatrix();
            }

            @Override
            public final void setImageMatrix(Matrix m) {
                BottomCropImageView.super.setImageMatrix(m);
            }

            @Override
            public final int getWidth() {
                return BottomCropImageView.super.getWidth();
            }

            @Override
            public final int getHeight() {
                return BottomCropImageView.super.getHeight();
            }

            @Override
            public final int getPaddingLeft() {
                return BottomCropImageView.super.getPaddingLeft();
            }

            @Override
            public final int getPaddingRight() {
                return BottomCropImageView.super.getPaddingRight();
            }

            @Override
            public final int getPaddingTop() {
                return BottomCropImageView.super.getPaddingTop();
            }

            @Override
            public final int getPaddingBottom() {
                return BottomCropImageView.super.getPaddingBottom();
            }

            @Override
            public final boolean isInEditMode() {
                return BottomCropImageView.super.isInEditMode();
            }

            @Override
            public final void setScaleType(ImageView.ScaleType type) {
                BottomCropImageView.super.setScaleType(type);
            }
        });
        // 7: centered horizontally, aligned to the bottom
        this.cropper.setGravity(7);
    }

    protected BottomCropImageView() {
        super((Context) null);
        setupCrop(getContext());
    }
}
