// Stand-in for overscroll-decor's RecyclerViewOverScrollDecorAdapter under its shrunk name.
package me.everything.android.ui.overscroll.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class c implements IOverScrollDecoratorAdapter {
    private final RecyclerView view;

    public c(RecyclerView view) {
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
        // Orientation is read on every call, and no layout manager counts as vertical; the library
        // fixes it in its constructor and throws for layout managers other than linear or
        // staggered-grid ones.
        return horizontal() ? !view.canScrollHorizontally(-1) : !view.canScrollVertically(-1);
    }

    @Override
    public boolean isInAbsoluteEnd() {
        return horizontal() ? !view.canScrollHorizontally(1) : !view.canScrollVertically(1);
    }
}
