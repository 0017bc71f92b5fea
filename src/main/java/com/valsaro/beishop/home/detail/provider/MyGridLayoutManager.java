/*
 * A GridLayoutManager whose scroll checks depend on scrollEnabled. The flag starts false and
 * nothing here sets it, so both checks return false and the grid's content is laid out in full
 * without scrolling.
 */
package com.valsaro.beishop.home.detail.provider;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class MyGridLayoutManager extends GridLayoutManager {

    //是否可以垂直滑动，默认不能滑动
    private boolean scrollEnabled = false;

    public MyGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * When scrollEnabled is true, the base class's own orientation check still applies.
     */
    @Override
    public boolean canScrollVertically() {
        //returns whether vertical scrolling is currently enabled，是否可以垂直滑动，如果我们设置false，是不能滑动的，true可以滑动
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollVertically();
    }
}
