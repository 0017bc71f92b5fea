// Stand-in for the Android-PullToRefresh fork's PullToRefreshWebView (com.handmark.pulltorefresh.library).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    public interface OnScrollChangedListener {
        void onScrollChanged(int scrollY, int contentHeight);
    }

    /** Reports each scroll with the content height in pixels. */
    public static class ScrollChangedListenableWebView extends WebView {
        private OnScrollChangedListener mListener;

        public ScrollChangedListenableWebView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setOnScrollChangedListener(OnScrollChangedListener listener) {
            mListener = listener;
        }

        int getContentHeightPx() {
            return (int) Math.floor(getContentHeight() * getScale());
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (mListener != null) mListener.onScrollChanged(t, getContentHeightPx());
        }
    }

    public PullToRefreshWebView(Context context) {
        super(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshWebView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollChangedListenableWebView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return mRefreshableView.getScrollY() >= ((ScrollChangedListenableWebView) mRefreshableView).getContentHeightPx() - mRefreshableView.getHeight();
    }
}
