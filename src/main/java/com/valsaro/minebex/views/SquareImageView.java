/*
 * An image view kept square by deriving its height from the width offered by its parent.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SquareImageView extends CustomImageView{

    public SquareImageView(Context c) {
        super(c);
    }

    public SquareImageView(Context c, AttributeSet attrs) {
        super(c,attrs);
    }

    /**
     * Reuses the width spec's size as an EXACTLY height spec, so an AT_MOST 300px width yields a
     * 300px height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // height is forced to match the measured width
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.EXACTLY));
    }
}
