/*
 * GridLayoutManager subclass that adds only the XML-inflation constructor, which hands the
 * attributes, style attribute and style resource straight to the parent.
 */
package com.valsaro.minebex.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class UnLimitGridLayoutManager extends GridLayoutManager {
    public UnLimitGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }
}
