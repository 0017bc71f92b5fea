package com.torvilia.obm.material.home.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that reports it cannot scroll up once its first item is fully shown, so an outer
 * pull-to-refresh can take the gesture.
 */
public class InnerRecyclerView extends RecyclerView {

    public InnerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        //第一项（位置0）顶部到InnerRecyclerView顶部的距离不小于0时，不能向上滚动
        if (getChildCount() != 0 && direction < 0 && getChildAt(0) != null && getChildAt(0).getTop() >= 0
                && getChildAdapterPosition(getChildAt(0)) == 0) {
            // Only upward checks (direction < 0) are changed; downward scrolling still uses the
            // base rule.
            return false;
        }
        return super.canScrollVertically(direction);
    }
}
