/*
 * Gives every item in the sort list a 10 dp top gap and a 12 dp left gap, converted to pixels
 * through the application context on each call.
 */
package com.valsaro.beishop.mine.collection.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.utils.CommonUtil;

public class CollectionProductSortDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // RecyclerView clears the rect before it calls each decoration, so the right and bottom
        // sides that are not set here stay 0.
        outRect.top = CommonUtil.dpToPxAppContext(10.0F);
        outRect.left = CommonUtil.dpToPxAppContext(12.0F);
    }
}
