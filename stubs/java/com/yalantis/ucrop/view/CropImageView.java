// Stand-in for uCrop's CropImageView (com.github.yalantis:ucrop): keeps the picture covering the crop
// frame of its OverlayView and saves the framed part to the output Uri.
package com.yalantis.ucrop.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.OutputStream;

public class CropImageView extends TransformImageView {
    protected final RectF mCropRect = new RectF();
    OverlayView mOverlayView;
    private float mTargetAspectRatio;
    private float mMaxScaleMultiplier = 10f;
    private long mWrapAnimDuration = 500;
    private int mMaxResultImageSizeX, mMaxResultImageSizeY;
    private ValueAnimator mWrapAnimator;
    private boolean mFitted;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Width divided by height of the crop frame; 0 takes the picture's own. */
    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        if (targetAspectRatio == 0 && mBitmap != null) mTargetAspectRatio = mBitmap.getWidth() / (float) mBitmap.getHeight();
        if (mOverlayView != null && mTargetAspectRatio > 0) mOverlayView.setTargetAspectRatio(mTargetAspectRatio);
    }

    public float getTargetAspectRatio() {
        return mTargetAspectRatio;
    }

    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        mMaxResultImageSizeX = maxResultImageSizeX;
    }

    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        mMaxResultImageSizeY = maxResultImageSizeY;
    }

    public void setMaxScaleMultiplier(float maxScaleMultiplier) {
        mMaxScaleMultiplier = maxScaleMultiplier;
    }

    public void setImageToWrapCropBoundsAnimDuration(long duration) {
        mWrapAnimDuration = duration;
    }

    public void cancelAllAnimations() {
        if (mWrapAnimator != null) mWrapAnimator.cancel();
    }

    @Override
    protected void onImageLoaded() {
        if (mTargetAspectRatio == 0) setTargetAspectRatio(0);
        fitToCropRect();
    }

    /** Set by the OverlayView whenever its frame changes. */
    void setCropRect(RectF cropRect) {
        mCropRect.set(cropRect);
        if (!mFitted) fitToCropRect();
        else setImageToWrapCropBounds(false);
    }

    private void fitToCropRect() {
        if (mBitmap == null || mCropRect.isEmpty()) return;
        float scale = Math.max(mCropRect.width() / mBitmap.getWidth(), mCropRect.height() / mBitmap.getHeight());
        mCurrentImageMatrix.reset();
        mCurrentImageMatrix.postScale(scale, scale);
        mCurrentImageMatrix.postTranslate(mCropRect.centerX() - mBitmap.getWidth() * scale / 2, mCropRect.centerY() - mBitmap.getHeight() * scale / 2);
        applyMatrix();
        mFitted = true;
    }

    /** The scale at which the picture just covers the frame, and the largest allowed. */
    protected float getMaxScale() {
        if (mBitmap == null || mCropRect.isEmpty()) return Float.MAX_VALUE;
        return Math.max(mCropRect.width() / mBitmap.getWidth(), mCropRect.height() / mBitmap.getHeight()) * mMaxScaleMultiplier;
    }

    /** The frame's corners in picture pixels. */
    private RectF cropBoundsInImage(Matrix matrix) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {mCropRect.left, mCropRect.top, mCropRect.right, mCropRect.top, mCropRect.right, mCropRect.bottom, mCropRect.left, mCropRect.bottom};
        inverse.mapPoints(p);
        RectF r = new RectF(p[0], p[1], p[0], p[1]);
        for (int i = 2; i < 8; i += 2) r.union(p[i], p[i + 1]);
        return r;
    }

    /** Zooms and moves the picture, if need be, so that it covers the whole frame again. */
    public void setImageToWrapCropBounds(boolean animate) {
        if (mBitmap == null || mCropRect.isEmpty()) return;
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        final Matrix target = new Matrix(mCurrentImageMatrix);
        RectF b = cropBoundsInImage(target);
        float k = Math.max(b.width() / w, b.height() / h);
        if (k > 1) {
            target.postScale(k, k, mCropRect.centerX(), mCropRect.centerY());
            b = cropBoundsInImage(target);
        }
        float dx = b.left < 0 ? b.left : b.right > w ? b.right - w : 0;
        float dy = b.top < 0 ? b.top : b.bottom > h ? b.bottom - h : 0;
        target.preTranslate(dx, dy);
        if (!animate) {
            mCurrentImageMatrix.set(target);
            applyMatrix();
            return;
        }
        final float[] from = new float[9], to = new float[9], now = new float[9];
        mCurrentImageMatrix.getValues(from);
        target.getValues(to);
        cancelAllAnimations();
        mWrapAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(mWrapAnimDuration);
        mWrapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                for (int i = 0; i < 9; i++) now[i] = from[i] + (to[i] - from[i]) * fraction;
                mCurrentImageMatrix.setValues(now);
                applyMatrix();
            }
        });
        mWrapAnimator.start();
    }

    /** Draws the framed part at the picture's resolution (within the maximum result size) and writes it. */
    public void cropAndSaveImage(final Bitmap.CompressFormat format, final int quality, final BitmapCropCallback callback) {
        cancelAllAnimations();
        setImageToWrapCropBounds(false);
        if (mBitmap == null || mCropRect.isEmpty()) {
            callback.onCropFailure(new IllegalStateException("No image to crop"));
            return;
        }
        final Matrix matrix = new Matrix(mCurrentImageMatrix);
        final RectF crop = new RectF(mCropRect);
        final RectF inImage = cropBoundsInImage(matrix);
        final float scale = getCurrentScale();
        final Bitmap source = mBitmap;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int outW = Math.max(1, Math.round(crop.width() / scale)), outH = Math.max(1, Math.round(crop.height() / scale));
                    if (mMaxResultImageSizeX > 0 && mMaxResultImageSizeY > 0 && (outW > mMaxResultImageSizeX || outH > mMaxResultImageSizeY)) {
                        float r = Math.min(mMaxResultImageSizeX / (float) outW, mMaxResultImageSizeY / (float) outH);
                        outW = Math.max(1, Math.round(outW * r));
                        outH = Math.max(1, Math.round(outH * r));
                    }
                    Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
                    Matrix draw = new Matrix(matrix);
                    draw.postTranslate(-crop.left, -crop.top);
                    draw.postScale(outW / crop.width(), outH / crop.height());
                    new Canvas(out).drawBitmap(source, draw, new Paint(Paint.FILTER_BITMAP_FLAG));
                    try (OutputStream os = getContext().getContentResolver().openOutputStream(mOutputUri)) {
                        out.compress(format, quality, os);
                    }
                    final int w = outW, h = outH;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onBitmapCropped(mOutputUri, Math.round(inImage.left), Math.round(inImage.top), w, h);
                        }
                    });
                } catch (final Exception e) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCropFailure(e);
                        }
                    });
                }
            }
        }, "ucrop-save").start();
    }
}
