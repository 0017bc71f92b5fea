/*
 * Adds spacing around recommendation cards (view type 11) in a grid and leaves every other row
 * with the base offsets. It reads the span count from a grid or staggered-grid manager, and
 * returns early for any other manager or for a view with no adapter position. For a
 * GridLayoutManager, the card's span index from the span lookup picks between first-column margins
 * and the margins used for other columns.
 */
package com.valsaro.minebex.message.messagecenter.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsaro.beishop.bdbase.BeidianUtils;

public class MessageRvItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        // 此处只实现GridLayoutManager
        int spanCount = -1;
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        if (spanCount < 0) {
            return;
        }

        int adapterPos = parent.getChildAdapterPosition(view);
        if (adapterPos < 0) {
            return;
        }

        // Must equal the card view type that MessageCenterRecommendAdapter returns, where the
        // constant is private.
        int VIEW_TYPE_RECOMMEND_ITEM = 11;
        if (parent.getAdapter().getItemViewType(adapterPos) == VIEW_TYPE_RECOMMEND_ITEM) {
            int childPos = parent.getChildLayoutPosition(view);
            RecyclerView.LayoutManager layoutManager1 = parent.getLayoutManager();
            int spanIndex = -1;
            if (layoutManager1 instanceof GridLayoutManager) {
                // With a staggered grid spanIndex stays -1, so the card falls to the other-column
                // offsets.
                spanIndex = ((GridLayoutManager) layoutManager1).getSpanSizeLookup().getSpanIndex(childPos, spanCount);
            }

            int  left0,  right0,  spanGap;

            spanGap = BeidianUtils.dpToPx(3f);
            left0 = BeidianUtils.dpToPx(6f);
            right0 = BeidianUtils.dpToPx(3f);

            // The first column gets 6dp left and 3dp right, and other columns get 3dp left and 6dp
            // right. In a two-column grid that gives 6dp at both outer edges and a 6dp gap between
            // cards. Every card gets 6dp below and none above.
            if (spanIndex == 0) {
                outRect.left = left0;
                outRect.top = 0;
                outRect.right = right0;
                outRect.bottom = BeidianUtils.dpToPx(6f);
            } else {
                outRect.left = spanGap;
                outRect.top = 0;
                outRect.right = left0;
                outRect.bottom = BeidianUtils.dpToPx(6f);
            }
        }
    }
}
