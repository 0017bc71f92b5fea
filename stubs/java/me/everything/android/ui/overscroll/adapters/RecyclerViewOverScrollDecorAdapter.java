// Stand-in for overscroll-decor's RecyclerViewOverScrollDecorAdapter (me.everything:overscroll-decor-android).
package me.everything.android.ui.overscroll.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewOverScrollDecorAdapter implements IOverScrollDecoratorAdapter {
    private final RecyclerView view;

    public RecyclerViewOverScrollDecorAdapter(RecyclerView view) {
        this.view = view;
    }

    @Override
    public View getView() {
        return view;
    }

    private boolean horizontal() {
        RecyclerView.LayoutManager lm = view.getLayoutManager();
        return lm != null && lm.canScrollHorizontally();
    }

    @Override
    public boolean isInAbsoluteStart() {
        return horizontal() ? !view.canScrollHorizontally(-1) : !view.canScrollVertically(-1);
    }

    @Override
    public boolean isInAbsoluteEnd() {
        return horizontal() ? !view.canScrollHorizontally(1) : !view.canScrollVertically(1);
    }
}
