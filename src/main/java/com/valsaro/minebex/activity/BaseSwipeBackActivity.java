package com.valsaro.minebex.activity;

import android.view.MotionEvent;

/**
 * A page that closes when swiped right from its left edge (a third of the width or more).
 */
public class BaseSwipeBackActivity extends BaseActivity {

    private static final int EDGE_DP = 24;
    private boolean mSwipeBackEnable = true;
    private boolean mTracking;
    private float mDownX;
    private float mDownY;

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mSwipeBackEnable && useMyOwnGesture) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    // Tracking starts only for a down within 24 dp of the left edge; at density 3
                    // that means x below 72 px.
                    mTracking = mDownX < EDGE_DP * getResources().getDisplayMetrics().density;
                    break;
                case MotionEvent.ACTION_UP:
                    float dx = ev.getX() - mDownX;
                    // The page closes only if the finger moved right by more than a third of the
                    // window width, and more sideways than vertically. On a 1080 px window, dx
                    // must exceed 360.
                    if (mTracking && dx > getWindow().getDecorView().getWidth() / 3f
                            && Math.abs(ev.getY() - mDownY) < dx) {
                        mTracking = false;
                        onBackPressed();
                        return true;
                    }
                    mTracking = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mTracking = false;
                    break;
            }
        }
        // Every event except the one that closed the page still reaches the views.
        return super.dispatchTouchEvent(ev);
    }
}
