/*
 * Reports that it cannot scroll up whenever its first attached child has its top at or below the
 * list's top edge; all other cases go to RecyclerView.
 */
package com.valsaro.beishop.home.home.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class BdRecyclerView extends RecyclerView {

    public BdRecyclerView(Context context) {
        super(context);
    }

    public BdRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BdRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // check if scrolling up
        if (getChildCount() == 0 || direction >= 0 || getChildAt(0) == null || getChildAt(0).getTop() < 0) {
            return super.canScrollVertically(direction);
        } else {
            return false;
        }
    }
}
