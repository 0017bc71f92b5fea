package com.minebex.android.hbautumn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Root of hbautumn_view_vscrollview, holding the flex container of a "VScrollView" node.
 */
public class AtmnVerticalScrollView extends ScrollView {

    /**
     * The AttributeSet constructor lets the layout xml inflate this class.
     */
    public AtmnVerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
