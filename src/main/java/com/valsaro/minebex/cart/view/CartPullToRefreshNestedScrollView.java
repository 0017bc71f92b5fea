/*
 * A vertical pull-to-refresh wrapper around a plain ScrollView. Pull start is decided by the first
 * RecyclerView inside the scroll content, not by the ScrollView's own offset. The ScrollView is
 * built and stored in createRefreshableView, and both readiness checks read it.
 */
package com.valsaro.minebex.cart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class CartPullToRefreshNestedScrollView extends PullToRefreshBase<ScrollView> {
    /**
     * Set only in createRefreshableView. isReadyForPullStart dereferences it directly.
     */
    private ScrollView mScrollView;

    public CartPullToRefreshNestedScrollView(Context context) {
        super(context);
    }

    public CartPullToRefreshNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        mScrollView = new ScrollView(context, attrs);
        return mScrollView;
    }

    @Override
    public boolean isReadyForPullStart() {
        // Expects the ScrollView's single child to be a ViewGroup. Only the first RecyclerView
        // among its direct children counts: pull start is allowed once it cannot scroll further
        // up. With no RecyclerView the result is false, so a pull from the top never starts.
        ViewGroup contentParent = (ViewGroup) mScrollView.getChildAt(0);
        int cnt = contentParent.getChildCount();
        for (int i = 0; i < cnt; i++) {
            View view = contentParent.getChildAt(i);
            if (view != null && view instanceof RecyclerView) {
                return !((RecyclerView) view).canScrollVertically(-1);
            }
        }
        return false;
    }

    @Override
    public boolean isReadyForPullEnd() {
        View scrollViewChild = getRefreshableView().getChildAt(0);
        if (null != scrollViewChild) {
            // At the bottom once scrollY covers the overflow. For example, a 2000 px child in an
            // 800 px tall wrapper is ready at scrollY 1200. The height used is this wrapper's, not
            // the inner ScrollView's.
            return getRefreshableView().getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }
        return false;
    }
}
