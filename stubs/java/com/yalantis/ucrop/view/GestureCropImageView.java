// Stand-in for uCrop's GestureCropImageView (com.github.yalantis:ucrop): one finger moves the picture, two
// fingers zoom and turn it; on release it springs back to cover the crop frame.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class GestureCropImageView extends CropImageView {
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private boolean mScaleEnabled = true, mRotateEnabled = true;
    private float mMidX, mMidY, mLastAngle;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    /**
     * A subscriber with no onEvent methods, or one registered twice, is quietly accepted here;
     * EventBus 2.x throws EventBusException for both.
     */
    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Zooming out has no lower limit here, unlike uCrop, which stops at the scale that
                // just covers the frame. Release springs back.
                if (getCurrentScale() * factor > getMaxScale()) factor = getMaxScale() / getCurrentScale();
                postScale(factor, mMidX, mMidY);
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                postTranslate(-distanceX, -distanceY);
                return true;
            }
        }, null, true);
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        mScaleEnabled = scaleEnabled;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        mRotateEnabled = rotateEnabled;
    }

    private static float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) cancelAllAnimations();
        if (event.getPointerCount() > 1) {
            mMidX = (event.getX(0) + event.getX(1)) / 2;
            mMidY = (event.getY(0) + event.getY(1)) / 2;
            if (action == MotionEvent.ACTION_POINTER_DOWN) {
                mLastAngle = angle(event);
            } else if (action == MotionEvent.ACTION_MOVE && mRotateEnabled) {
                float a = angle(event);
                postRotate(a - mLastAngle, mMidX, mMidY);
                mLastAngle = a;
            }
        }
        mGestureDetector.onTouchEvent(event);
        if (mScaleEnabled) mScaleDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) setImageToWrapCropBounds(true);
        return true;
    }
}
