/*
 * Contract for the strategy an item decoration hands its work to: painting dividers and filling
 * each item's offset rectangle.
 */
package com.valsaro.minebex.marshowlibs.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface DecorationDelegate {
    void drawDividers(Canvas c, RecyclerView parent);
    void setItemOffsets(Rect outRect, View view, RecyclerView parent);
}
