/*
 * Makes the rounded, selectable image view square by sizing its height from the width offered by
 * its parent, ignoring the height the parent requests.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SquareRoundedImageView extends SelectableRoundedImageView {

    public SquareRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRoundedImageView(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The incoming height spec is dropped and the width spec's size becomes an exact height, so an
     * EXACTLY 200px width gives a 200×200 view.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // height is forced to match the measured width
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.EXACTLY));
    }
}
