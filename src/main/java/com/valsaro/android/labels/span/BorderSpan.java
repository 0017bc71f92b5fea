package com.valsaro.android.labels.span;

import android.graphics.Rect;
import android.text.style.DynamicDrawableSpan;

/**
 * a abstract class for {@link DynamicDrawableSpan}'s implementation.
 */
public abstract class BorderSpan extends DynamicDrawableSpan {

    /*
    * you can custom your margin and padding settings to make the label more beautiful.
    * */
    final Rect mMargin = new Rect(0, 0, 0, 0);

    /**
     * Subclasses read these in getSize and draw, so they must be set before the span is laid out.
     */
    final Rect mPadding = new Rect(0, 0, 0, 0);

    /**
     * hint the span type is known as LabelType.
     */
    public abstract String getType();
}
