/*
 * LinearLayoutManager subclass that adds only the XML-inflation constructor, passing the
 * attributes, style attribute and style resource straight to the parent.
 */
package com.valsaro.minebex.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class UnLimitLinearLayoutManager extends LinearLayoutManager {
    public UnLimitLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
