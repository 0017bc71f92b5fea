package com.minebex.android.hbautumn.view;

import androidx.viewpager.widget.ViewPager;

/**
 * Restarts the page timer of a looping pager after each page change.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

    private final PageIndicatorView indicator;

    public PageChangeListener(PageIndicatorView indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Any selection, by swipe or by the timer, restarts the full interval, so a swipe delays
        // the next turn.
        indicator.scheduleTurn();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
