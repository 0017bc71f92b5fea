package com.valsaro.minebex.message.im.view.photoview;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 把手势(GestureHandler)换算成缩放矩阵：双指缩放 1~3 倍，放大后可拖动，单击回调
 */
public class PhotoViewAttacher implements GestureHandler.GestureListener {

    public interface OnPhotoTapListener {
        void onPhotoTap();
    }

    private static final float MAX_SCALE = 3f;

    final Matrix matrix = new Matrix();
    OnPhotoTapListener photoTapListener;
    private final View view;
    private final GestureHandler gestureHandler;
    private final GestureDetector tapDetector;
    /**
     * Scratch array for Matrix.getValues, reused to avoid allocating on every gesture step.
     */
    private final float[] values = new float[9];

    PhotoViewAttacher(View view) {
        this.view = view;
        gestureHandler = new GestureHandler.ScaleGestureHandler(view.getContext());
        gestureHandler.listener = this;
        tapDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null) {
                    photoTapListener.onPhotoTap();
                }
                return true;
            }
        });
    }

    boolean onTouchEvent(MotionEvent event) {
        // The tap detector sees every event before the scale handler, so single taps still fire.
        tapDetector.onTouchEvent(event);
        // Only the scale handler's result decides whether the view consumes the event.
        return gestureHandler.onTouchEvent(event);
    }

    @Override
    public void onScale2(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Keeps the zoom between 1 and 3: at 2.5 with factor 1.5 the target 3.75 clamps to 3, so
        // the matrix is post-scaled by 1.2.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * scaleFactor));
        matrix.postScale(target / scale, target / scale, focusX, focusY);
        update();
    }

    @Override
    public void onDrag(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        update();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // A drag already moves the picture; a fling adds no extra travel.
    }

    /**
     * Uses only MSCALE_X, since scaling is always uniform.
     */
    private float getScale() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Keeps the zoomed picture covering the view, so it cannot be dragged off screen.
     */
    private void update() {
        matrix.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        // Translation is clamped to [width × (1 − scale), 0]: at scale 2 with width 1000, tx stays
        // within −1000..0; at scale 1 both bounds are 0, so no drag.
        float tx = Math.min(0f, Math.max(view.getWidth() * (1f - scale), values[Matrix.MTRANS_X]));
        float ty = Math.min(0f, Math.max(view.getHeight() * (1f - scale), values[Matrix.MTRANS_Y]));
        // The matrix is rebuilt from scale and clamped translation only, dropping anything else.
        matrix.setScale(scale, scale);
        matrix.postTranslate(tx, ty);
        view.invalidate();
    }
}
