// Stand-in for the Android-PullToRefresh fork's PullToRefreshListView (com.handmark.pulltorefresh.library).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    /** A loading footer inside the list; this stand-in has none. */
    protected FrameLayout mLvFooterLoadingFrame;
    private View mEmptyView;
    private AbsListView.OnScrollListener mOnScrollListener;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    protected ListView createListView(Context context, AttributeSet attrs) {
        return new ListView(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = createListView(context, attrs);
        lv.setId(android.R.id.list);
        return lv;
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    /**
     * In the library the list keeps the pull view as its scroll listener, and that forwards to
     * this one; here the listener is set on the list directly.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
        mRefreshableView.setOnScrollListener(listener);
    }

    public AbsListView.OnScrollListener getOnScrollListener() {
        return mOnScrollListener;
    }

    /** Shows the view over the list while the list is empty. */
    public void setEmptyView(View emptyView) {
        FrameLayout wrapper = getRefreshableViewWrapper();
        if (mEmptyView != null) wrapper.removeView(mEmptyView);
        if (emptyView != null) {
            emptyView.setClickable(true);
            ViewParent parent = emptyView.getParent();
            if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(emptyView);
            wrapper.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (mRefreshableView instanceof EmptyViewMethodAccessor) {
            ((EmptyViewMethodAccessor) mRefreshableView).setEmptyViewInternal(emptyView);
        } else {
            mRefreshableView.setEmptyView(emptyView);
        }
        mEmptyView = emptyView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListAdapter adapter = mRefreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) return true;
        if (mRefreshableView.getFirstVisiblePosition() > 0) return false;
        View first = mRefreshableView.getChildAt(0);
        return first == null || first.getTop() >= mRefreshableView.getTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListAdapter adapter = mRefreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) return true;
        int last = mRefreshableView.getCount() - 1;
        if (mRefreshableView.getLastVisiblePosition() < last) return false;
        View lastChild = mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1);
        return lastChild == null || lastChild.getBottom() <= mRefreshableView.getBottom();
    }
}
