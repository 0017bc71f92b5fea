package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A ViewPager whose pages are stacked vertically: pages are laid over each other and moved by
 * height, and touches are swapped between x and y. Swiping can be turned off.
 */
public class VerticalViewPager extends ViewPager {
    private boolean disableScroll;

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setPageTransformer(false, (page, position) -> {
            // This cancels the default horizontal slide and moves the page by its height, so
            // position 1 sits one page below.
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(position * page.getHeight());
        });
    }

    public void setDisableScroll(boolean disableScroll) {
        this.disableScroll = disableScroll;
    }

    public void scrollToPage(int page, boolean smooth) {
        setCurrentItem(page, smooth);
    }

    /** Every page change animates for durationMs, however far it goes. */
    public void setFixedDuration(final int durationMs) {
        try {
            // The scroller is reached by reflection; if the field is not found, the default
            // duration stays.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    // The duration ViewPager computed from distance and velocity is ignored.
                    super.startScroll(startX, startY, dx, dy, durationMs);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Coordinates are scaled so the full height maps to the full width; in a 1000x2000 view, y
        // 1000 becomes x 500.
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (disableScroll) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // A second swap restores the real coordinates before the children get the event.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With scrolling off the event is not consumed, so it goes back to the parent.
        return !disableScroll && super.onTouchEvent(swapXY(ev));
    }
}
