/*
 * Turns a Label's text attributes into a ColorTextSpan by feeding a ColorTextSpan.Builder. Each
 * attribute is applied only when it is present, so a missing one keeps the builder's default.
 * Colour strings are normalised and parsed to ARGB ints, and dp values (corner radius, border
 * width) become pixels through the screen density; margin and padding from LabelSize are passed on
 * unchanged.
 */
package com.valsaro.android.labels.factory;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.valsaro.android.labels.model.Label;
import com.valsaro.android.labels.model.LabelSize;
import com.valsaro.android.labels.span.ColorTextSpan;

/**
 * simply produce {@link ColorTextSpan} by the instance of {@link Label}.
 */
class ColorTextSpanFactory extends AbstractSpanFactory<ColorTextSpan> {

    @Override
    public ColorTextSpan createSpan(Context context, Label label, LabelSize labelSize) {
        ColorTextSpan.Builder builder = new ColorTextSpan.Builder();

        // fgColor
        if (!TextUtils.isEmpty(label.getFgColor())) {
            builder.enableFgColor(true);
            builder.setFgColor(transferColorToHexInt(label.getFgColor()));
        }

        // bgColor
        if (!TextUtils.isEmpty(label.getBgColor())) {
            builder.enableBgColor(true);
            builder.setBgColor(transferColorToHexInt(label.getBgColor()));
        }

        // round corner.
        if (!TextUtils.isEmpty(label.getRoundCorner())) {
            // A corner string that is not a number makes Float.parseFloat throw
            // NumberFormatException, and this method does not catch it.
            builder.setRoundCorner(dip2px(context, Float.parseFloat(label.getRoundCorner())));
        }

        // border info.
        if (label.getBorderInfo() != null) {
            // The border colour is set even when the width is 0, but the border is drawn only when
            // the width is above 0.
            builder.setBorderColor(transferColorToHexInt(label.getBorderInfo().getColor()));
            if (label.getBorderInfo().getWidth() > 0) {
                builder.setBorderWidth(dip2px(context, label.getBorderInfo().getWidth()));
            }
        }

        // padding and margin.
        if (labelSize != null) {
            builder.setMargin(labelSize.getMarginLeft(), labelSize.getMaringTop(),
                    labelSize.getMarginRight(), labelSize.getMarginBottom());
            builder.setPadding(labelSize.getPaddingLeft(), labelSize.getPaddingTop(),
                    labelSize.getPaddingRight(), labelSize.getPaddingBottom());
        }

        return builder.build();
    }

    /**
     * Adds a leading '#' when it is missing, so "FF9800" parses like "#FF9800". An empty string,
     * or one Color.parseColor rejects, yields 0, which is fully transparent.
     */
    private static int transferColorToHexInt(String colorStr) {
        if (TextUtils.isEmpty(colorStr)) {
            return 0;
        }

        if (colorStr.charAt(0) != '#') {
            colorStr = "#" + colorStr;
        }

        int result = 0;
        try {
            result = Color.parseColor(colorStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 1.3 dp at density 2.0 gives
        // 2.6 + 0.5 = 3.1, which truncates to 3.
        return (int) (dpValue * scale + 0.5f);
    }
}
