/*
 * A ViewPager whose touch handling first offers events to an optional gesture detector, and which
 * declines touches when it is at item 0 and has no child views; it also stores suggested and
 * maximum heights through setters.
 */
package com.valsaro.minebex.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ParallaxViewPager extends ViewPager {

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(gestureDetector == null || !gestureDetector.onTouchEvent(ev)) {
            if(getCurrentItem() == 0 && getChildCount() == 0) {
                return false;
            }
            return super.onTouchEvent(ev);
        }
        return true;
    }

    public void setSuggestedHeight(int h) {
        suggestedHeight = h;
    }

    public void setMaxHeight(int h) {
        maxHeight = h;
    }

    protected ParallaxViewPager() {
        super(null);
    }

    private GestureDetector gestureDetector;
    private int suggestedHeight;
    private int maxHeight;
}
