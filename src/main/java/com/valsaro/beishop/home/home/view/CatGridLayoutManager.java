/*
 * GridLayoutManager that works out its own size for any dimension that is not EXACTLY. It measures
 * the item at adapter position 0 and repeats that size across the rows or columns. Vertical grids
 * add one item height per row plus verticalSpacing between rows, and take one item's width.
 * Horizontal grids add one item width per column and take one item's height. verticalSpacing is
 * never assigned in this class, so it stays 0.
 */
package com.valsaro.beishop.home.home.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CatGridLayoutManager extends GridLayoutManager {

    /**
     * Holds the measured width and height of the item, margins included. It keeps its previous
     * values when measuring throws, starting from 0 and 0.
     */
    private int[] itemSize = new int[2];
    private int verticalSpacing;

    /**
     * Passes a null context and 1 span to GridLayoutManager.
     */
    protected CatGridLayoutManager() {
        super(null, 1);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        final int itemCount = getItemCount();
        int measureWidth = 0;
        int measureHeight = 0;
        int spanCount = getSpanCount();
        for (int i = 0; i < itemCount; i++) {
            // Both parent specs are UNSPECIFIED, so getChildMeasureSpec gives an exact spec only
            // for a fixed item width or height; other items measure to their content.
            int widthT = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            int heightT = View.MeasureSpec .makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            int[] size = itemSize;
            if (i < getItemCount()) {
                try {
                    View itemView =
                            recycler.getViewForPosition(0);
                    if (itemView != null) {
                        final RecyclerView.LayoutParams p =
                                (RecyclerView.LayoutParams) itemView.getLayoutParams();
                        final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthT,
                                getPaddingLeft() + getPaddingRight(), p.width);
                        final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightT,
                                getPaddingTop() + getPaddingBottom(), p.height);
                        itemView.measure(childWidthSpec, childHeightSpec);
                        final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)
                                itemView.getLayoutParams();
                        size[0] = itemView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                        size[1] = itemView.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
                        // The measured view goes back to the recycler so that layout can reuse it.
                        recycler.recycleView(itemView);
                    }
                } catch (Exception e) {
                    // Any failure is only logged, and the loop goes on with the last good size.
                    e.printStackTrace();
                }
            }
            if (getOrientation() == HORIZONTAL) {
                // A new column starts at each multiple of spanCount; the height is the first
                // item's height.
                if (i % spanCount == 0) {
                    measureWidth = measureWidth+itemSize[0];
                }
                if(i == 0){
                    measureHeight = itemSize[1];
                }
            } else {
                // Example: vertical, spanCount 3, 7 items of height 100 and spacing 0. Rows start
                // at i = 0, 3 and 6, so the height is 300.
                if (i % spanCount == 0) {
                    measureHeight = measureHeight+itemSize[1];
                    if(i != 0){
                        measureHeight = measureHeight+verticalSpacing;
                    }
                }
                if(i == 0){
                    measureWidth = itemSize[0];
                }
            }
        }
        // EXACTLY keeps the given size. AT_MOST and UNSPECIFIED both take the computed size, even
        // when it is larger than an AT_MOST limit.
        setMeasuredDimension((widthMode == View.MeasureSpec.EXACTLY) ? widthSize :
                measureWidth, (heightMode == View.MeasureSpec.EXACTLY) ? heightSize : measureHeight);
    }
}
