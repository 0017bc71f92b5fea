/*
 * Inner scroll view nested in an outer scroll container, reached through ParentScrollProvider. On
 * ACTION_DOWN it blocks the parent from intercepting when inner scrolling is enabled and its
 * content is taller than itself. As it over-scrolls vertically, it releases the parent when pulled
 * past the top, or when scrolling down while the provider reports inner scrolling disabled. On API
 * level 8, which has no overScrollBy, the same release checks run from onScrollChanged instead.
 */
package com.valsaro.minebex.views;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * ScrollView嵌套ScrollView的滑动冲突处理：
 * 滑动子View的时候，不允许父级滑动
 * 子View滑动到顶部再向下滑的时候，置允许父级滑动
 * 滑动子View滑动到底部再向上滑的时候，置允许父级滑动
 * Build.VERSION.SDK_INT == 8 时通过 onScrollChanged 判断
 */
public final class ParentScrollView extends ScrollView {

    private ParentScrollProvider parentScrollProvider;

    private ScrollChangedListener scrollChangedListener;

    protected ParentScrollView() {
        super(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The block is set once per gesture, at the first finger down. It is lifted later only by
        // the release checks below.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // If the child fits inside the view there is nothing to scroll, so the parent is left
            // free to intercept.
            if (parentScrollProvider != null && parentScrollProvider.isInnerScrollEnabled()
                    && getChildCount() > 0 && (getChildAt(0).getHeight() > getHeight())) {
                setParentScrollDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    protected final boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
            int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
            boolean isTouchEvent) {
        boolean overScroll = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        // Only mostly vertical motion counts. For example, deltaX 3 with deltaY -10 passes, while
        // deltaX 12 with deltaY 5 is ignored.
        if (Math.abs(deltaX) <= Math.abs(deltaY)) {
            // At the top and dragged further toward it, so the outer container may take over and
            // scroll.
            if (scrollY == 0 && deltaY < 0) {
                setParentScrollDisallowInterceptTouchEvent(false);
            } else if (deltaY > 0 && parentScrollProvider != null
                    && !parentScrollProvider.isInnerScrollEnabled()) {
                // Scrolling content toward its end while the provider disables inner scrolling
                // hands the gesture back to the parent.
                setParentScrollDisallowInterceptTouchEvent(false);
            }
        }
        return overScroll;
    }

    @Override
    protected final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Reaching offset 0 releases the parent. Moving to a larger offset releases it only when
        // inner scrolling is disabled.
        if (Build.VERSION.SDK_INT == 8) {
            if (oldt >= 0 && t == 0) {
                setParentScrollDisallowInterceptTouchEvent(false);
            } else if (t > oldt && parentScrollProvider != null
                    && !parentScrollProvider.isInnerScrollEnabled()) {
                setParentScrollDisallowInterceptTouchEvent(false);
            }
        }
        // The listener hears every scroll change, whatever the API level.
        if (scrollChangedListener != null) {
            scrollChangedListener.onScrolled();
        }
    }

    /**
     * Without a provider, or when it returns no parent view, the request is silently dropped.
     */
    private void setParentScrollDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (parentScrollProvider != null && parentScrollProvider.getParentView() != null)
            parentScrollProvider.getParentView().requestDisallowInterceptTouchEvent(
                    disallowIntercept);
    }

    public void setParentScrollProvider(ParentScrollProvider parentScrollProvider) {
        this.parentScrollProvider = parentScrollProvider;
    }

    public void setOnScrollChangedListener(ScrollChangedListener listener) {
        scrollChangedListener = listener;
    }

    public interface ScrollChangedListener {
        void onScrolled();
    }

    public interface ParentScrollProvider {
        boolean isInnerScrollEnabled();//是否可以使用内部滑动

        /**
         * May return null, in which case no intercept request is sent.
         */
        ViewGroup getParentView();
    }
}
