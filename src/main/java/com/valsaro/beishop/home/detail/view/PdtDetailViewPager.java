/*
 * A ViewPager whose touch handling can be switched off: while consumable is false it neither
 * intercepts nor handles touches, so children and parents get them instead.
 */
package com.valsaro.beishop.home.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.valsaro.minebex.analyse.ViewPagerAnalyzer;

public class PdtDetailViewPager extends ViewPagerAnalyzer {

    //is this viewpager can be consumed touch events?
    private boolean consumable = true;

    public PdtDetailViewPager(Context context) {
        super(context);
    }

    public PdtDetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes effect from the next touch event; defaults to true.
     */
    public void setConsumable(boolean consumable) {
        this.consumable = consumable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (consumable) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Returning false lets child views keep the gesture.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (consumable) {
            return super.onTouchEvent(ev);
        } else {
            // Returning false passes unhandled events back up to the parent.
            return false;
        }
    }
}
