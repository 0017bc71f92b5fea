package com.valsaro.minebex.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image that fits the view and can be zoomed by pinching (up to the max zoom), dragged while
 * zoomed, and zoomed in or back out by a double tap.
 */
public class TouchImageView extends AppCompatImageView {
    /**
     * The one transform of the image; zoom is its scale relative to the fitted state, where 1
     * means fitted.
     */
    private final Matrix matrix = new Matrix();
    private float zoom = 1f;
    private float maxZoom = 3f;
    private float doubleTapZoom = 2f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private GestureDetector.OnDoubleTapListener tapListener;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setImageMatrix has no effect unless the scale type is MATRIX.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is the change since the last scale event, so zoomBy multiplies it in.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Scroll distances are old minus new position, so they are negated to move the
                // image with the finger.
                matrix.postTranslate(-dx, -dy);
                settle();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (tapListener == null || !tapListener.onDoubleTap(e)) {
                    // Toggles between fitted and doubleTapZoom; zoomBy multiplies, so the target
                    // is divided by the current zoom: from 1 to 2 is factor 2, and from 2.5 back
                    // to 1 is factor 0.4.
                    zoomBy((zoom > 1f ? 1f : doubleTapZoom) / zoom, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // With no listener, a confirmed single tap counts as a click.
                return tapListener != null ? tapListener.onSingleTapConfirmed(e) : performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    /** Hears single and double taps; a double tap it does not take zooms. */
    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        tapListener = listener;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void setDoubleTapZoom(float doubleTapZoom) {
        this.doubleTapZoom = doubleTapZoom;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed, the parent may not steal drags; at zoom 1 it may take them again.
        getParent().requestDisallowInterceptTouchEvent(zoom > 1f);
        // Returning true keeps the rest of each gesture coming to this view.
        return true;
    }

    /** The whole image centred in the view, at zoom 1. */
    private void fit() {
        Drawable drawable = getDrawable();
        // Nothing to fit until the view is laid out and the image has a size; onSizeChanged runs
        // this again once it does.
        if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        // The fitted matrix is the new base, so zoom starts over at 1.
        zoom = 1f;
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float x, float y) {
        // Clamped to 1..maxZoom: zoom 2.5 by factor 2 with max 3 gives 3, applied as a scale of
        // 1.2.
        float target = Math.max(1f, Math.min(maxZoom, zoom * factor));
        // Scaling about the focus keeps the point under the fingers still.
        matrix.postScale(target / zoom, target / zoom, x, y);
        zoom = target;
        settle();
    }

    /** Keeps the image over the view: centred while smaller than it, edges not pulled inside otherwise. */
    private void settle() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Maps the image's own bounds through the matrix to find where it sits on screen.
        matrix.mapRect(rect);
        // Narrower than the view: centre it. Wider: close any gap at an edge, e.g. a 2000 px image
        // in a 1000 px view with left at 50 moves by -50.
        float dx = rect.width() <= getWidth() ? (getWidth() - rect.width()) / 2 - rect.left
                : rect.left > 0 ? -rect.left : rect.right < getWidth() ? getWidth() - rect.right : 0;
        float dy = rect.height() <= getHeight() ? (getHeight() - rect.height()) / 2 - rect.top
                : rect.top > 0 ? -rect.top : rect.bottom < getHeight() ? getHeight() - rect.bottom : 0;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }
}
