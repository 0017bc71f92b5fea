package com.valsaro.minebex.recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider after each child, but not after the header or footer. Here divider must be set
 * before use.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int dir = ((LinearLayoutManager) layoutManager).getOrientation();
            if (dir == LinearLayoutManager.VERTICAL) {
                RecyclerView.Adapter adapter = parent.getAdapter();

                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();

                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    if (adapter instanceof BaseRecyclerViewAdapter) {
                        BaseRecyclerViewAdapter baseRecyclerViewAdapter = (BaseRecyclerViewAdapter) adapter;
                        // i is the index among the children on screen, not the adapter position,
                        // so after scrolling these checks may not match the header or footer.
                        if (baseRecyclerViewAdapter.isHeaderPosition(i)) continue;
                        if (baseRecyclerViewAdapter.hasFooter() && i == adapter.getItemCount() - 1)
                            continue;
                    }

                    View child = parent.getChildAt(i);
                    new RecyclerView(parent.getContext());
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // The divider starts below the child's bottom margin and fills the space that
                    // getItemOffsets reserves.
                    int top = child.getBottom() + params.bottomMargin;
                    int bottom = top + divider.getIntrinsicHeight();
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            } else {
                RecyclerView.Adapter adapter = parent.getAdapter();
                int top = parent.getPaddingTop();
                int bottom = parent.getHeight() - parent.getPaddingBottom();

                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    if (adapter instanceof BaseRecyclerViewAdapter) {
                        BaseRecyclerViewAdapter baseRecyclerViewAdapter = (BaseRecyclerViewAdapter) adapter;
                        if (baseRecyclerViewAdapter.isHeaderPosition(i)) continue;
                        if (baseRecyclerViewAdapter.hasFooter() && i == adapter.getItemCount() - 1)
                            continue;
                    }

                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    int left = child.getRight() + params.rightMargin;
                    int right = left + divider.getIntrinsicWidth();
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }

            }
        }
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets apply only under a LinearLayoutManager. The header, the footer and the last item
        // get none.
        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int position = parent.getChildAdapterPosition(view);

        if (layoutManager instanceof LinearLayoutManager) {
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (adapter instanceof BaseRecyclerViewAdapter) {
                BaseRecyclerViewAdapter baseRecyclerViewAdapter = (BaseRecyclerViewAdapter) adapter;
                if (baseRecyclerViewAdapter.isHeaderPosition(position)) {
                    outRect.set(0, 0, 0, 0);
                    return;
                }
                if (baseRecyclerViewAdapter.hasFooter() && position == adapter.getItemCount() - 1) {
                    outRect.set(0, 0, 0, 0);
                    return;
                }
            }
            // Without a divider after the last row, the list ends flush.
            if (position == adapter.getItemCount() - 1) {
                outRect.set(0, 0, 0, 0);
                return;
            }

            int dir = ((LinearLayoutManager) layoutManager).getOrientation();
            if (dir == LinearLayoutManager.VERTICAL) {
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
            }
        }
    }
}
