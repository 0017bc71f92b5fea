package com.minebex.android.hbautumn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Root of hbautumn_view_hscrollview, holding the flex container of an "HScrollView" node.
 */
public class HorizontalScrollContainer extends HorizontalScrollView {

    /**
     * The AttributeSet constructor lets hbautumn_view_hscrollview inflate this class.
     */
    public HorizontalScrollContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
