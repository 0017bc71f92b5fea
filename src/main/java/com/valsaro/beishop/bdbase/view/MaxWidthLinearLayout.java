/*
 * A LinearLayout that caps its measured width at the maxWidth attribute while keeping the measure
 * mode the parent gave.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.valsaro.beishop.bdbase.R;

/**
 * 限制最大宽度的LinearLayout
 */
public class MaxWidthLinearLayout extends LinearLayout {

    /**
     * The default Integer.MAX_VALUE never caps, and a value of zero or less turns capping off.
     */
    private int maxWidth = Integer.MAX_VALUE;

    public MaxWidthLinearLayout(Context context) {
        super(context);
    }

    public MaxWidthLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MaxWidthLinearLayout);
        maxWidth = typedArray.getDimensionPixelSize(R.styleable.MaxWidthLinearLayout_maxWidth, Integer.MAX_VALUE);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Only a smaller cap changes the spec: a parent offer of 1080 AT_MOST with maxWidth 600
        // becomes 600 AT_MOST. An UNSPECIFIED spec of size 0 passes through unchanged.
        if (maxWidth > 0 && maxWidth < width) {
            int mode = MeasureSpec.getMode(widthMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, mode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
