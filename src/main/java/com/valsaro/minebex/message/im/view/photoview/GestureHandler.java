/*
 * Turns raw touch events into drag, fling and pinch-scale callbacks on a GestureListener, using
 * three handlers that each extend the previous one. DragGestureHandler follows one pointer. It
 * reports moves past the touch slop as drags and, on release, reports a fling when the velocity is
 * high enough. MultiPointerGestureHandler chooses which pointer supplies those coordinates and
 * hands over when that finger lifts. ScaleGestureHandler feeds every event to a
 * ScaleGestureDetector first and then runs the drag logic, so drags keep arriving during a pinch.
 */
package com.valsaro.minebex.message.im.view.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 手势
 */
public abstract class GestureHandler {

    /**
     * Receives every callback. It is read without a null check, so it must be set before any drag,
     * fling or scale can happen.
     */
    GestureListener listener;

    public interface GestureListener {
        /**
         * Called for each scale step with the detector's factor relative to the previous step and
         * the focal point of the pinch.
         */
        void onScale2(float scaleFactor, float focusX, float focusY);

        /**
         * The start point is the release position. The velocities are in pixels per second and
         * arrive already negated by DragGestureHandler.
         */
        void onFling(float startX, float startY, float velocityX, float velocityY);

        /**
         * Movement in pixels since the last reported position.
         */
        void onDrag(float dx, float dy);
    }

    public abstract boolean onTouchEvent(MotionEvent event);

    /**
     * Only the scale handler can report true; the drag and multi-pointer handlers always return
     * false.
     */
    public abstract boolean isInProgress();

    static class DragGestureHandler extends GestureHandler {

        /**
         * Latches to true once the pointer has moved at least touchSlop, and is reset on each down
         * event.
         */
        private boolean isDragging;

        /**
         * Until dragging starts these stay at the down point, so the slop is measured from where
         * the finger landed.
         */
        float lastX;

        float lastY;

        private float minFlingVelocity;

        private float touchSlop;

        private VelocityTracker velocityTracker;

        /**
         * Slop and minimum fling velocity are the platform's density-scaled values for this
         * context.
         */
        public DragGestureHandler(Context context) {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            this.touchSlop = configuration.getScaledTouchSlop();
        }

        float getPrimaryX(MotionEvent event) {
            return event.getX();
        }

        float getPrimaryY(MotionEvent event) {
            return event.getY();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Compares the whole action value against down (0), move, up and cancel, so
            // secondary-pointer events match no case and are simply accepted.
            switch (event.getAction()) {
                case 0:
                    // A fresh tracker is obtained for each gesture and recycled on up or cancel.
                    this.velocityTracker = VelocityTracker.obtain();
                    this.velocityTracker.addMovement(event);
                    this.lastX = this.getPrimaryX(event);
                    this.lastY = this.getPrimaryY(event);
                    this.isDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE: {
                    float x = this.getPrimaryX(event);
                    float y = this.getPrimaryY(event);
                    float dx = x - this.lastX;
                    float dy = y - this.lastY;
                    if (!this.isDragging) {
                        // 移动距离超过 touchSlop 才算开始拖动
                        this.isDragging = Math.sqrt(dx * dx + dy * dy) >= this.touchSlop;
                    }

                    // Once dragging, each move reports its delta and advances lastX and lastY. The
                    // first delta therefore includes the whole slop distance: a 12 px move with a
                    // slop of 8 reports dx 12.
                    if (this.isDragging) {
                        this.listener.onDrag(dx, dy);
                        this.lastX = x;
                        this.lastY = y;
                        VelocityTracker tracker = this.velocityTracker;
                        if (tracker != null) {
                            tracker.addMovement(event);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    if (this.isDragging && this.velocityTracker != null) {
                        this.lastX = this.getPrimaryX(event);
                        this.lastY = this.getPrimaryY(event);
                        this.velocityTracker.addMovement(event);
                        // A unit of 1000 gives velocities in pixels per second.
                        this.velocityTracker.computeCurrentVelocity(1000);
                        float velocityX = this.velocityTracker.getXVelocity();
                        float velocityY = this.velocityTracker.getYVelocity();
                        // The faster axis decides. With velocities (-300, 40) and a minimum of
                        // 150, the x axis qualifies.
                        if (Math.max(Math.abs(velocityX), Math.abs(velocityY)) >= this.minFlingVelocity) {
                            // Negated, so a rightward swipe arrives as a negative velocityX.
                            this.listener.onFling(this.lastX, this.lastY, -velocityX, -velocityY);
                        }
                    }

                    // The tracker is released on every up, whether or not a fling was sent.
                    VelocityTracker tracker = this.velocityTracker;
                    if (tracker != null) {
                        tracker.recycle();
                        this.velocityTracker = null;
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    VelocityTracker tracker = this.velocityTracker;
                    if (tracker != null) {
                        tracker.recycle();
                        this.velocityTracker = null;
                    }
                    break;
                }
            }

            return true;
        }

        @Override
        public boolean isInProgress() {
            return false;
        }
    }

    @TargetApi(5)
    static class MultiPointerGestureHandler extends DragGestureHandler {

        /**
         * -1 means no pointer is tracked. It is set on down and cleared on up or cancel.
         */
        private int activePointerId = -1;

        /**
         * Index of the tracked pointer within the current event, recomputed before each event
         * reaches the drag logic.
         */
        private int activePointerIndex = 0;

        public MultiPointerGestureHandler(Context context) {
            super(context);
        }

        @Override
        final float getPrimaryX(MotionEvent event) {
            // If getX throws for the stored index, for example -1 from findPointerIndex, the first
            // pointer's x is used instead.
            try {
                float x = event.getX(this.activePointerIndex);
                return x;
            } catch (Exception e) {
                return event.getX();
            }
        }

        @Override
        final float getPrimaryY(MotionEvent event) {
            try {
                float y = event.getY(this.activePointerIndex);
                return y;
            } catch (Exception e) {
                return event.getY();
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Masks off the pointer-index bits: 0 is down, 1 up, 3 cancel and 6 pointer up.
            int action = event.getAction() & 255;
            if (action != 0) {
                if (action != 1 && action != 3) {
                    if (action == 6) {
                        // The second byte of the action holds the index of the pointer that went
                        // up.
                        int pointerIndex = event.getAction() >> 8 & 255;
                        if (event.getPointerId(pointerIndex) == this.activePointerId) {
                            // 抬起的是当前手指时，切换到另一个手指
                            int newPointerIndex;
                            // When the active finger lifts, the other of the first two pointers
                            // takes over. lastX and lastY move to it so the next drag delta does
                            // not jump.
                            if (pointerIndex == 0) {
                                newPointerIndex = 1;
                            } else {
                                newPointerIndex = 0;
                            }

                            this.activePointerId = event.getPointerId(newPointerIndex);
                            this.lastX = event.getX(newPointerIndex);
                            this.lastY = event.getY(newPointerIndex);
                        }
                    }
                } else {
                    this.activePointerId = -1;
                }
            } else {
                this.activePointerId = event.getPointerId(0);
            }

            // With no active pointer, as after up or cancel, pointer id 0 is looked up instead.
            int pointerId = this.activePointerId;
            if (pointerId == -1) {
                pointerId = 0;
            } else {
                pointerId = this.activePointerId;
            }

            this.activePointerIndex = event.findPointerIndex(pointerId);
            return super.onTouchEvent(event);
        }
    }

    @TargetApi(8)
    static final class ScaleGestureHandler extends MultiPointerGestureHandler {

        /**
         * Forwards each scale step to the listener. Returning true from onScale consumes the step
         * so the next factor is relative to it, and returning true from onScaleBegin lets the
         * gesture start.
         */
        private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public final boolean onScale(ScaleGestureDetector detector) {
                ScaleGestureHandler.this.listener.onScale2(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public final boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public final void onScaleEnd(ScaleGestureDetector detector) {
            }
        };

        private final ScaleGestureDetector scaleDetector;

        public ScaleGestureHandler(Context context) {
            super(context);
            this.scaleDetector = new ScaleGestureDetector(context, this.scaleListener);
        }

        @Override
        public final boolean isInProgress() {
            // Mirrors the detector, so callers can tell that a pinch is under way.
            return this.scaleDetector.isInProgress();
        }

        @Override
        public final boolean onTouchEvent(MotionEvent event) {
            // The detector sees each event before the drag logic; its return value is ignored and
            // the drag handler's result is returned.
            this.scaleDetector.onTouchEvent(event);
            return super.onTouchEvent(event);
        }
    }
}
