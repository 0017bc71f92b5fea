package com.valsaro.beishop.bdbase.view.pullzoom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pull-zoom refresh around a vertical RecyclerView.
 */
public class PullZoomRecyclerView extends PullZoomRefreshBase<RecyclerView> {

    public PullZoomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context);
        // The list must be vertical because readiness checks vertical scrolling.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        return recyclerView;
    }

    @Override
    protected boolean isReadyForPull() {
        // If the list cannot scroll up any further it is at its top, so a pull may start.
        return !getRefreshableView().canScrollVertically(-1);
    }
}
