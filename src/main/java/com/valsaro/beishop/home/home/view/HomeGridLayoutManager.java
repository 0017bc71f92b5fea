/*
 * GridLayoutManager with predictive item animations turned off. An IndexOutOfBoundsException
 * thrown during layout is caught, printed and reported as a log event instead of propagating.
 */
package com.valsaro.beishop.home.home.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.log.MinebexLogger;

public class HomeGridLayoutManager extends GridLayoutManager {
    public HomeGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public HomeGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false skips the pre-layout pass that predictive animations need.
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            MinebexLogger.event("BEIDIAN_INDEX_OUT_OF_BOUNDS_EXCEPTION").report("IndexOutOfBoundsException: " + e);
        }
    }
}
