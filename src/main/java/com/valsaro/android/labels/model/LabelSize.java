package com.valsaro.android.labels.model;

import android.graphics.Rect;

/**
 * Margin and padding of one label.
 */
public class LabelSize {

    private final Rect margin;
    private final Rect padding;

    public LabelSize(Rect margin, Rect padding) {
        // A null margin or padding becomes an empty Rect, so its getters return 0 instead of
        // failing. The given Rects are stored as passed in.
        this.margin = margin != null ? margin : new Rect();
        this.padding = padding != null ? padding : new Rect();
    }

    public int getMarginLeft() {
        return margin.left;
    }

    public int getMaringTop() {
        return margin.top;
    }

    public int getMarginRight() {
        return margin.right;
    }

    public int getMarginBottom() {
        return margin.bottom;
    }

    public int getPaddingLeft() {
        return padding.left;
    }

    public int getPaddingTop() {
        return padding.top;
    }

    public int getPaddingRight() {
        return padding.right;
    }

    public int getPaddingBottom() {
        return padding.bottom;
    }
}
