/*
 * An ImageView that fits its image centred inside the view, then lets the user pinch-zoom between
 * minZoom and maxZoom and drag the zoomed image within bounds. All of this is done through one
 * shared Matrix. onMeasure computes the fit scale and centring offsets, then resets the matrix and
 * zoom. The touch listener feeds each event to a ScaleGestureDetector, whose ScaleListener
 * rescales the matrix, and pans the matrix itself during a one-finger drag. touchMode ties the two
 * paths together: ZOOM blocks panning while a pinch is in progress. currentZoom is relative to the
 * fit scale, and the image size comes from setImageBitmap or setImageDrawable, which must run
 * before measuring.
 */
package com.valsaro.minebex.compat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class TouchImageView2 extends ImageView {

    ScaleGestureDetector scaleDetector;
    GestureDetector gestureDetector;

    private Context context;
    private GestureCallback2 gestureCallback;

    public interface GestureCallback2 {
    }

    public void setOnGestureDetectorListener(GestureCallback2 gestureCallback) {
        this.gestureCallback = gestureCallback;
    }


    /**
     * Its MTRANS_X and MTRANS_Y values give the screen position of the image's top-left corner;
     * drag and zoom clamp the pan against these.
     */
    Matrix matrix = new Matrix();

    // We can be in one of these 3 states
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    /**
     * Set to DRAG on ACTION_DOWN, ZOOM by onScaleBegin, and NONE on ACTION_POINTER_UP. Only DRAG
     * moves the image.
     */
    int touchMode = NONE;

    // Remember some things for zooming
    PointF lastTouch = new PointF();
    PointF startTouch = new PointF();
    /**
     * 1 means the image exactly fits the view, as set up in onMeasure, and 3 means three times
     * that size.
     */
    float minZoom = 1f, maxZoom = 3f;
    float currentZoom = minZoom;
    // viewWidth和viewHeight指的是画布大小
    float viewWidth, viewHeight;

    float downTime;

    // content指的是图片适配画布后的显示大小
    private float imageWidth, imageHeight;
    float contentWidth, contentHeight;
    /**
     * Half the empty space left around the image at fit scale, on each axis. On the axis that
     * limits the fit, the value is 0.
     */
    float offsetX, offsetY;
    // 移动范围限制
    float maxTransX, maxTransY;
    /**
     * Reused buffer for Matrix.getValues so touch and scale events do not allocate a new array.
     */
    float[] matrixValues;

    public TouchImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView2(Context context) {
        super(context);
        init(context);
    }


    private void init(Context context) {
        super.setClickable(true);
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new TapListener());
        // Replaced by setScale in onMeasure before the image is laid out.
        matrix.setTranslate(1f, 1f);
        matrixValues = new float[9];
        setImageMatrix(matrix);
        // MATRIX makes ImageView draw with the image matrix instead of its own scaling.
        setScaleType(ScaleType.MATRIX);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detectors run before the switch, so onScaleBegin can set ZOOM before
                // ACTION_MOVE checks the mode.
                scaleDetector.onTouchEvent(event);
                gestureDetector.onTouchEvent(event);
                // Translation is read before this event's move is applied; the clamps below
                // compare against it.
                matrix.getValues(matrixValues);
                float transX = matrixValues[Matrix.MTRANS_X];
                float transY = matrixValues[Matrix.MTRANS_Y];
                PointF curr = new PointF(event.getX(), event.getY());

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downTime = event.getDownTime();
                        lastTouch.set(event.getX(), event.getY());
                        startTouch.set(lastTouch);
                        touchMode = DRAG;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = NONE;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == ZOOM) {
                            // Do nothing
                        } else if (touchMode == DRAG) {
                            // The delta is measured from the previous event, not from the start of
                            // the drag, so each move adds only the new distance.
                            float deltaX = curr.x - lastTouch.x;
                            float deltaY = curr.y - lastTouch.y;
                            float scaleWidth = Math.round(contentWidth * currentZoom);
                            float scaleHeight = Math.round(contentHeight * currentZoom);
                            // 图片实际宽度小于画布宽度
                            if (scaleWidth < viewWidth) {
                                deltaX = 0;
                                // 要往下移动
                                if (transY + deltaY > 0) deltaY = -transY;
                                    // 要往上移动
                                else if (transY + deltaY < -maxTransY) deltaY = -(transY + maxTransY);
                            }
                            // 图片实际高度小于画布高度
                            else if (scaleHeight < viewHeight) {
                                deltaY = 0;
                                // 要往左移动
                                if (transX + deltaX > 0) deltaX = -transX;
                                    // 要往右移动
                                else if (transX + deltaX < -maxTransX) deltaX = -(transX + maxTransX);
                            }
                            // 图片宽高都不小于画布大小
                            else {
                                // 要往左移动
                                if (transX + deltaX > 0) deltaX = -transX;
                                    // 要往右移动
                                else if (transX + deltaX < -maxTransX) deltaX = -(transX + maxTransX);

                                // 要往下移动
                                if (transY + deltaY > 0) deltaY = -transY;
                                    // 要往上移动
                                else if (transY + deltaY < -maxTransY) deltaY = -(transY + maxTransY);
                            }
                            // postTranslate adds to the current scale, so the zoom level is kept
                            // while panning.
                            matrix.postTranslate(deltaX, deltaY);
                            // Updated only after the move is applied, so the next delta starts
                            // from this point.
                            lastTouch.set(curr.x, curr.y);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }

                // Touch Matrix
                setImageMatrix(matrix);

                // redraw invalid components
                invalidate();
                // Returning true consumes every event, so the view's own onTouchEvent is not
                // called.
                return true;
            }
        });
    }

    /**
     * 缩放时更新matrix，并限制缩放比例和移动范围
     */
    final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            touchMode = ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            float origScale = currentZoom;

            // For example, currentZoom 2.8 with factor 1.2 gives 3.36, above maxZoom 3. Zoom
            // becomes 3, and the factor is recomputed to 3/2.8 ≈ 1.071 so the matrix scale matches
            // currentZoom.
            currentZoom *= scaleFactor;

            // 缩放比例要在最小缩放比和最大缩放比之间
            if (currentZoom > maxZoom) {
                currentZoom = maxZoom;
                scaleFactor = maxZoom / origScale;
            } else if (currentZoom < minZoom) {
                currentZoom = minZoom;
                scaleFactor = minZoom / origScale;
            }

            // Since contentWidth = viewWidth - 2*offsetX, this equals currentZoom*contentWidth -
            // viewWidth: how far the scaled image overhangs the view. For a 1000×2000 view with
            // 1000×1000 content at zoom 3, maxTransX is 2000 and maxTransY is 1000.
            maxTransX = currentZoom * viewWidth - viewWidth - 2 * offsetX * currentZoom;
            maxTransY = currentZoom * viewHeight - viewHeight - 2 * offsetY * currentZoom;

            // 图片实际宽度或高度不大于画布
            if (contentWidth * currentZoom <= viewWidth || contentHeight * currentZoom <= viewHeight) {
                matrix.postScale(scaleFactor, scaleFactor, viewWidth / 2, viewHeight / 2);
                // Translation is corrected only when shrinking, pulling an edge that has moved
                // inside the view back to the view's border.
                if (scaleFactor < 1) {
                    matrix.getValues(matrixValues);
                    float transX = matrixValues[Matrix.MTRANS_X];
                    float transY = matrixValues[Matrix.MTRANS_Y];

                    if (scaleFactor < 1) {
                        int scaleWidth = Math.round(contentWidth * currentZoom);
                        if (scaleWidth < viewWidth) {
                            if (transY < -maxTransY) matrix.postTranslate(0, -(transY + maxTransY));
                            else if (transY > 0) matrix.postTranslate(0, -transY);
                        } else {
                            if (transX < -maxTransX) matrix.postTranslate(-(transX + maxTransX), 0);
                            else if (transX > 0) matrix.postTranslate(-transX, 0);
                        }
                    }
                }
            } else {
                matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
                matrix.getValues(matrixValues);
                float transX = matrixValues[Matrix.MTRANS_X];
                float transY = matrixValues[Matrix.MTRANS_Y];

                // Both axes overhang here, so each translation is clamped to [-maxTrans, 0]
                // independently.
                if (scaleFactor < 1) {
                    // 图片宽高都大于画布大小
                    if (transX < -maxTransX) matrix.postTranslate(-(transX + maxTransX), 0);
                    else if (transX > 0) matrix.postTranslate(-transX, 0);

                    if (transY < -maxTransY) matrix.postTranslate(0, -(transY + maxTransY));
                    else if (transY > 0) matrix.postTranslate(0, -transY);
                }
            }
            return true;
        }
    }

    final class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (bm != null) {
            // The size is stored for onMeasure's fit computation. A null bitmap keeps the previous
            // size.
            imageWidth = bm.getWidth();
            imageHeight = bm.getHeight();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (drawable != null) {
            imageWidth = drawable.getIntrinsicWidth();
            imageHeight = drawable.getIntrinsicHeight();
        }
    }

    /**
     * Takes effect at the next pinch; the current zoom is not re-clamped here.
     */
    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    /**
     * 该方法会获取画布的显示大小，使图片固定为图片为正中间的状态
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 画布宽高和图片宽高

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // The smaller ratio fits the whole image. For example, a 500×500 image in a 1000×2000 view
        // gives min(2, 4) = 2: offsetX 0, offsetY 500, and content 1000×1000.
        float scaleType = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
        matrix.setScale(scaleType, scaleType);
        setImageMatrix(matrix);
        // Any previous zoom or pan is discarded on every measure pass, along with the matrix
        // rebuilt above.
        currentZoom = minZoom;
        offsetY = viewHeight - imageHeight * scaleType;
        offsetX = viewWidth - scaleType * imageWidth;
        offsetY /= 2;
        offsetX /= 2;
        matrix.postTranslate(offsetX, offsetY);
        // The on-screen size of the fitted image at zoom 1. The drag and scale clamps multiply it
        // by currentZoom.
        contentWidth = viewWidth - 2 * offsetX;
        contentHeight = viewHeight - 2 * offsetY;
        // At zoom 1 these reduce to -2*offsetX and -2*offsetY, so the value is 0 on the fitted
        // axis and negative on the other.
        maxTransX = currentZoom * viewWidth - viewWidth - 2 * offsetX * currentZoom;
        maxTransY = currentZoom * viewHeight - viewHeight - 2 * offsetY * currentZoom;
        setImageMatrix(matrix);
    }


}
