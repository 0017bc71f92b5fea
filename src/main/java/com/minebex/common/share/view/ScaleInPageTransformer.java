/*
 * Shrinks ViewPager pages vertically by their distance from the current page, computed from each
 * page's left edge relative to the pager's scroll and padding.
 */
package com.minebex.common.share.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class ScaleInPageTransformer implements ViewPager.PageTransformer {
    /**
     * Must be assigned before paging; while null, pages are left untouched.
     */
    ViewPager viewPager;

    @Override
    public void transformPage(@NonNull View page, float position) {
        if (viewPager != null) {
            // For example, with a content width of 1000 and a page 500 px right of the scroll,
            // fraction is 0.5 and scaleY is 0.875 + 0.125 * 0.5 = 0.9375.
            float fraction = (float) (page.getLeft() - viewPager.getScrollX() - viewPager.getPaddingLeft()) / (viewPager.getMeasuredWidth() - viewPager.getPaddingLeft() - viewPager.getPaddingRight());
            if (fraction < -1) {
                page.setScaleY(0.875f);   //小于-1意味着是左滑动出屏幕的界面
            } else if (fraction == 0) {
                page.setScaleY(1.f);     //等于0意味着是当前页
            } else if (fraction <= 1) {
                page.setScaleY(0.875f + 0.125f
                        * (1 - Math.abs(fraction)));
            } else {
                page.setScaleY(0.875f); //大于1意味着是右滑动出屏幕的界面
            }
        }
    }
}
