// Stand-in for uCrop's OverlayView (com.github.yalantis:ucrop): dims everything outside the crop frame
// (largest frame of the target aspect ratio within the padding), draws the frame and its grid, and with
// freestyle crop lets a corner be dragged. Defaults come from uCrop's resources.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.yalantis.ucrop.R;

public class OverlayView extends View {
    private final RectF mCropViewRect = new RectF();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG), mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mCirclePath = new Path();
    CropImageView mCropImageView;
    private float mTargetAspectRatio;
    private int mDimmedColor;
    private boolean mFreestyleCropEnabled, mCircleDimmedLayer, mShowCropFrame = true, mShowCropGrid = true;
    private int mCropGridRowCount = 2, mCropGridColumnCount = 2;
    private int mDraggedCorner = -1;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDimmedColor = getResources().getColor(R.color.ucrop_color_default_dimmed);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(getResources().getColor(R.color.ucrop_color_default_crop_frame));
        mFramePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_frame_stoke_width));
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setColor(getResources().getColor(R.color.ucrop_color_default_crop_grid));
        mGridPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_grid_stoke_width));
    }

    public void setFreestyleCropEnabled(boolean enabled) {
        mFreestyleCropEnabled = enabled;
    }

    public void setDimmedColor(int color) {
        mDimmedColor = color;
        invalidate();
    }

    public void setCircleDimmedLayer(boolean circle) {
        mCircleDimmedLayer = circle;
        invalidate();
    }

    public void setShowCropFrame(boolean show) {
        mShowCropFrame = show;
        invalidate();
    }

    public void setCropFrameColor(int color) {
        mFramePaint.setColor(color);
        invalidate();
    }

    public void setCropFrameStrokeWidth(int width) {
        mFramePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setShowCropGrid(boolean show) {
        mShowCropGrid = show;
        invalidate();
    }

    public void setCropGridRowCount(int count) {
        mCropGridRowCount = count;
        invalidate();
    }

    public void setCropGridColumnCount(int count) {
        mCropGridColumnCount = count;
        invalidate();
    }

    public void setCropGridColor(int color) {
        mGridPaint.setColor(color);
        invalidate();
    }

    public void setCropGridStrokeWidth(int width) {
        mGridPaint.setStrokeWidth(width);
        invalidate();
    }

    void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        setupCropBounds();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) setupCropBounds();
    }

    private void setupCropBounds() {
        float w = getWidth() - getPaddingLeft() - getPaddingRight(), h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) return;
        float cw = w, ch = h;
        if (mTargetAspectRatio > 0) {
            if (w / mTargetAspectRatio <= h) ch = w / mTargetAspectRatio;
            else cw = h * mTargetAspectRatio;
        }
        float l = getPaddingLeft() + (w - cw) / 2, t = getPaddingTop() + (h - ch) / 2;
        mCropViewRect.set(l, t, l + cw, t + ch);
        onCropRectChanged();
    }

    private void onCropRectChanged() {
        mCirclePath.reset();
        mCirclePath.addCircle(mCropViewRect.centerX(), mCropViewRect.centerY(), Math.min(mCropViewRect.width(), mCropViewRect.height()) / 2, Path.Direction.CW);
        if (mCropImageView != null) mCropImageView.setCropRect(mCropViewRect);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        if (mCircleDimmedLayer) canvas.clipPath(mCirclePath, Region.Op.DIFFERENCE);
        else canvas.clipRect(mCropViewRect, Region.Op.DIFFERENCE);
        canvas.drawColor(mDimmedColor);
        canvas.restore();
        if (mShowCropGrid) {
            for (int i = 1; i < mCropGridRowCount + 1; i++) {
                float y = mCropViewRect.top + mCropViewRect.height() * i / (mCropGridRowCount + 1);
                canvas.drawLine(mCropViewRect.left, y, mCropViewRect.right, y, mGridPaint);
            }
            for (int i = 1; i < mCropGridColumnCount + 1; i++) {
                float x = mCropViewRect.left + mCropViewRect.width() * i / (mCropGridColumnCount + 1);
                canvas.drawLine(x, mCropViewRect.top, x, mCropViewRect.bottom, mGridPaint);
            }
        }
        if (mShowCropFrame) canvas.drawRect(mCropViewRect, mFramePaint);
    }

    /** With freestyle crop, a touch near a corner of the frame drags that corner. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mFreestyleCropEnabled) return false;
        float x = event.getX(), y = event.getY(), slop = 30 * getResources().getDisplayMetrics().density;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] corners = {mCropViewRect.left, mCropViewRect.top, mCropViewRect.right, mCropViewRect.top,
                        mCropViewRect.right, mCropViewRect.bottom, mCropViewRect.left, mCropViewRect.bottom};
                // Only corners can be dragged here; in uCrop, a touch inside the frame moves the
                // whole frame.
                mDraggedCorner = -1;
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(x - corners[2 * i], y - corners[2 * i + 1]) < slop) mDraggedCorner = i;
                }
                return mDraggedCorner >= 0;
            case MotionEvent.ACTION_MOVE:
                if (mDraggedCorner < 0) return false;
                RectF r = new RectF(mCropViewRect);
                x = Math.max(getPaddingLeft(), Math.min(x, getWidth() - getPaddingRight()));
                y = Math.max(getPaddingTop(), Math.min(y, getHeight() - getPaddingBottom()));
                if (mDraggedCorner == 0 || mDraggedCorner == 3) r.left = Math.min(x, r.right - slop);
                else r.right = Math.max(x, r.left + slop);
                if (mDraggedCorner < 2) r.top = Math.min(y, r.bottom - slop);
                else r.bottom = Math.max(y, r.top + slop);
                mCropViewRect.set(r);
                onCropRectChanged();
                return true;
            default:
                boolean dragged = mDraggedCorner >= 0;
                mDraggedCorner = -1;
                return dragged;
        }
    }
}
