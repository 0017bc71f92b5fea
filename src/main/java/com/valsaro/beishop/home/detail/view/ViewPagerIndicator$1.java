package com.valsaro.beishop.home.detail.view;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the indicator label in step with the selected page, shown as a 1-based "current/total"
 * string.
 */
public final class ViewPagerIndicator$1 implements ViewPager.OnPageChangeListener {
   private ViewPagerIndicator indicator;
   private int pageCount;

   public ViewPagerIndicator$1(ViewPagerIndicator indicator, int pageCount) {
      this.indicator = indicator;
      this.pageCount = pageCount;
   }

   @Override
   public final void onPageScrollStateChanged(int state) {
   }

   @Override
   public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   @Override
   public final void onPageSelected(int position) {
      // Page 0 of 5 shows "1/5"; pageCount is fixed at construction and is not updated if the
      // adapter changes.
      this.indicator.indicatorText.setText(position + 1 + "/" + this.pageCount);
   }
}
