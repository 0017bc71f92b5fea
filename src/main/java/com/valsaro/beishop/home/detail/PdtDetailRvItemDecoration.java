/*
 * Adds left/right gutters to grid items whose view type is 11. The item in the first span gets a
 * 16dp left and 4dp right inset, and any other span gets 4dp left and 16dp right. Each such item
 * gets an 8dp bottom gap and no top gap. Other view types, non-grid layout managers and views
 * without an adapter position keep the zero offsets set by super.
 */
package com.valsaro.beishop.home.detail;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsaro.beishop.bdbase.BaseUtils;

/**
 * 给商品详情页添加ItemDecoration
 * <p>
 */
public class PdtDetailRvItemDecoration extends RecyclerView.ItemDecoration {


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int spanCount = -1;
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        // spanCount stays -1 unless the manager is a grid or staggered grid, so linear lists are
        // left untouched.
        if (spanCount < 0) {
            return;
        }
        int itemPosition = parent.getChildAdapterPosition(view);
        // Views being removed or not yet bound report a negative position and are skipped.
        if (itemPosition < 0) {
            return;
        }
        int viewType = parent.getAdapter().getItemViewType(itemPosition);
        if (viewType == 11) {
            int spanIndex;
            int childLayoutPosition = parent.getChildLayoutPosition(view);
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            // 获得RecyclerView的布局管理器，并确认为GridLayoutManager
            if (manager instanceof GridLayoutManager) {
                spanIndex = ((GridLayoutManager) manager).getSpanSizeLookup().getSpanIndex(childLayoutPosition, spanCount);
            } else {
                // A StaggeredGridLayoutManager has no span size lookup here. Its items take this
                // -1 path and always get the right-column insets.
                spanIndex = -1;
            }

            // 确定左右方向的间隔
            if (spanIndex == 0) { // 最左侧的View
                // With spanCount 2, index 0 gets 16dp on the outer edge and 4dp toward the middle,
                // and index 1 mirrors that. The gap between the columns is 4 + 4 = 8dp.
                outRect.left = BaseUtils.dpToPx(16.0F);

                outRect.top = 0;
                outRect.right = BaseUtils.dpToPx(4.0F);
                outRect.bottom = BaseUtils.dpToPx(8.0F);
            } else {
                outRect.left = BaseUtils.dpToPx(4.0F);
                outRect.top = 0;
                outRect.right = BaseUtils.dpToPx(16.0F);
                outRect.bottom = BaseUtils.dpToPx(8.0F);
            }
        }
    }
}
