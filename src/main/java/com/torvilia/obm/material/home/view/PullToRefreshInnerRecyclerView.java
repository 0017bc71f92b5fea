/*
 * Pull-to-refresh wrapper whose scrollable child is an InnerRecyclerView. That child reports it
 * cannot scroll up while its first item sits fully at the top, which lets the wrapper take the
 * pull gesture. All three constructors pass straight to PullToRefreshRecyclerView.
 */
package com.torvilia.obm.material.home.view;

import android.content.Context;
import android.util.AttributeSet;

import com.torvilia.obm.material.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class PullToRefreshInnerRecyclerView extends PullToRefreshRecyclerView {

    public PullToRefreshInnerRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshInnerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshInnerRecyclerView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    @Override
    protected InnerRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        InnerRecyclerView recyclerView = new InnerRecyclerView(context, attrs);
        // The fixed id R.id.recyclerview lets the child be found by id and lets Android save and
        // restore its view state.
        recyclerView.setId(R.id.recyclerview);
        return recyclerView;
    }
}
