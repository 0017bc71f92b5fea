/*
 * Adapts the pull-to-refresh base to a vertical ScrollView, which is created from the inflated
 * attributes with a fixed id, and decides when a pull may start at each edge. A pull from the top
 * is allowed only when the first RecyclerView among the direct children of the scroll view's first
 * child is already at its top. A pull from the bottom is allowed when the scroll view has reached
 * the end of its content.
 */
package com.valsaro.beishop.mine.coupon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.beishop.bdbase.R;

public class CartPullToRefreshNestedScrollView extends PullToRefreshBase<ScrollView> {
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
        // Kept in a field so isReadyForPullStart can reach the content; a fixed id lets Android
        // save and restore the view's scroll state by id.
        mScrollView = new ScrollView(context, attrs);
        mScrollView.setId(R.id.normal_scrollview_id);
        return mScrollView;
    }

    @Override
    public boolean isReadyForPullStart() {
        // The scroll view's first child must be a ViewGroup; the cast throws for any other view
        // type.
        ViewGroup parent = (ViewGroup) mScrollView.getChildAt(0);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View forPullStart = parent.getChildAt(i);
            if (forPullStart != null && forPullStart instanceof RecyclerView) {
                // canScrollVertically(-1) is false once the list cannot move further up, that is,
                // when it shows its top. Only the first RecyclerView found is checked.
                return !((RecyclerView) forPullStart).canScrollVertically(-1);
            }
        }
        return false;
    }

    @Override
    public boolean isReadyForPullEnd() {
        View scrollViewChild = getRefreshableView().getChildAt(0);
        if (scrollViewChild != null) {
            // The bottom counts as reached once the scroll offset covers the child's extra height.
            // For example, a 2000 px child in an 800 px view is at the end when scrollY >= 1200.
            return getRefreshableView().getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }
        return false;
    }
}
