/*
 * ScrollView subclass whose overrides each hand straight to ScrollView, so its scrolling and touch
 * handling are the platform's. It can hold an OverScrollListener, and ViewPagerScrollView builds
 * its interception logic on top of it.
 */
package com.valsaro.minebex.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class OverScrollScrollView extends ScrollView {

    private OverScrollListener overScrollListener;

    /**
     * The only constructor takes attributes, which is the signature used when the view is inflated
     * from a layout.
     */
    public OverScrollScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OverScrollListener {}

    public void setOverScrollListener(OverScrollListener listener) {
        overScrollListener = listener;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
            int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
            boolean isTouchEvent) {

        // ScrollView reports true when the scroll was clamped at an over-scroll boundary, and that
        // value is passed on unchanged.
        boolean result = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        return result;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean b = super.onTouchEvent(ev);
        // The action is read unmasked, so pointer-up and pointer-down events of extra fingers
        // match neither case.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_UP:
                break;
        }
        // The return value is always what ScrollView decided, whichever action arrived.
        return b;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

}
