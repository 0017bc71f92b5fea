/*
 * Wraps a BdNestedScrollView in the pull-to-refresh base so that pulling vertically at either end
 * can start a refresh. The base decides when a pull may begin by asking the two readiness checks
 * at the bottom.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.beishop.bdbase.R;

public class PullToRefreshNestedScrollView extends PullToRefreshBase<BdNestedScrollView> {


    public PullToRefreshNestedScrollView(Context context) {
        super(context);
    }

    public PullToRefreshNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshNestedScrollView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected BdNestedScrollView createRefreshableView(Context context, AttributeSet attrs) {
        BdNestedScrollView scrollView = new BdNestedScrollView(context, attrs);
        scrollView.setId(R.id.nested_scrollview);
        return scrollView;


    }


    @Override
    public boolean isReadyForPullStart() {
        // A pull from the top is allowed only when the content is scrolled fully to the top.
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    public boolean isReadyForPullEnd() {
        View scrollViewChild = getRefreshableView().getChildAt(0);
        if (null != scrollViewChild) {
            // This compares against the wrapper's own height: with a child 2000px tall and a
            // wrapper 800px tall, a pull from the end is ready once scrollY is at least 1200.
            return getRefreshableView().getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }
        return false;
    }
}
