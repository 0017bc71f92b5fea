/*
 * Makes the pull-to-refresh recycler use an ADRecyclerView as its scrolling view, so
 * BaseRecyclerViewAdapter rows get the automation binding.
 */
package com.valsaro.minebex.automation.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.automation.R;

/**
 * 使用 ADRecyclerView 作为内部列表的 PullToRefreshRecyclerView
 */
public class ADPullRecyclerView extends PullToRefreshRecyclerView {
       public ADPullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADPullRecyclerView(Context context) {
        super(context);
    }

    public ADPullRecyclerView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    @Override
    public RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        ADRecyclerView recyclerView = new ADRecyclerView(context, attrs);
        // Gives the inner view the id R.id.recyclerview, so it can be looked up by that id like a
        // layout-declared view.
        recyclerView.setId(R.id.recyclerview);
        return recyclerView;
    }
}
