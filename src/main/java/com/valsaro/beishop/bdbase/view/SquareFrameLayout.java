/*
 * FrameLayout that measures itself with its width constraint in both directions, so its height
 * follows its width.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 正方形的frameLayout
 */
public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(Context context) {
        this(context,null);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is reused as the height spec, so a width of exactly 300 px produces a
        // height of 300 px.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
