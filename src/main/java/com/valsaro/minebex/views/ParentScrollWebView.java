/*
 * WebView counterpart of ParentScrollView, using the same provider and listener interfaces. On
 * ACTION_DOWN it stops the outer container from intercepting whenever the provider enables inner
 * scrolling. While over-scrolling vertically, it releases the parent at the top or when scrolling
 * down with inner scrolling disabled, and on API level 8 it runs those checks from
 * onScrollChanged. Each scroll change is reported to the listener.
 */
package com.valsaro.minebex.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class ParentScrollWebView extends WebView {

    private ParentScrollView.ParentScrollProvider parentScrollProvider;

    private ParentScrollView.ScrollChangedListener scrollChangedListener;

    public ParentScrollWebView(Context context) {
        this(context, null);
    }

    public ParentScrollWebView(Context context, AttributeSet attrs) {
        // Passes the platform's default WebView style attribute, as inflation of a plain WebView
        // would.
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public ParentScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // File access is turned off for every instance, whichever constructor is used.
        getSettings().setAllowFileAccess(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Unlike ParentScrollView, there is no content-height check, so the parent is blocked
            // on every press while the provider enables inner scrolling.
            if (parentScrollProvider != null && parentScrollProvider.isInnerScrollEnabled()) {
                setParentScrollDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
            int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
            boolean isTouchEvent) {
        boolean overScroll = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        if (Math.abs(deltaX) <= Math.abs(deltaY)) {
            // Already at the top and dragged further up, so the outer container may scroll.
            if (scrollY == 0 && deltaY < 0) {
                setParentScrollDisallowInterceptTouchEvent(false);
            } else if (deltaY > 0 && parentScrollProvider != null
                    && !parentScrollProvider.isInnerScrollEnabled()) {
                // Content moving toward its end while the provider disables inner scrolling lets
                // the parent intercept again.
                setParentScrollDisallowInterceptTouchEvent(false);
            }
        }
        return overScroll;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (Build.VERSION.SDK_INT == 8) {
            // A change that lands at offset 0 counts as reaching the top.
            if (oldt >= 0 && t == 0) {
                setParentScrollDisallowInterceptTouchEvent(false);
            } else if (t > oldt && parentScrollProvider != null
                    && !parentScrollProvider.isInnerScrollEnabled()) {
                setParentScrollDisallowInterceptTouchEvent(false);
            }
        }
        if (scrollChangedListener != null) {
            scrollChangedListener.onScrolled();
        }
    }

    /**
     * The request goes to the provider's parent view, or nowhere if either is missing.
     */
    private void setParentScrollDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (parentScrollProvider != null && parentScrollProvider.getParentView() != null)
            parentScrollProvider.getParentView().requestDisallowInterceptTouchEvent(
                    disallowIntercept);
    }

    /**
     * Takes ParentScrollView's interface, so one provider object can serve both kinds of nested
     * view.
     */
    public void setParentScrollProvider(ParentScrollView.ParentScrollProvider parentScrollProvider) {
        this.parentScrollProvider = parentScrollProvider;
    }

    public void setOnScrollChangedListener(ParentScrollView.ScrollChangedListener listener) {
        scrollChangedListener = listener;
    }
}
