package com.valsaro.beishop.bdbase.utils;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A line of text drawn as a watermark.
 */
public class TextWatermark extends WatermarkItem {
    private final String text;
    private final int textSize;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextWatermark(String text, int textSize, int color, int gravity, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        super(gravity, marginLeft, marginTop, marginRight, marginBottom);
        this.text = text;
        this.textSize = textSize;
        paint.setColor(color);
        paint.setTextSize(textSize);
    }

    @Override
    public int getHeight() {
        // The size is reset because drawAt leaves the paint at the scaled size; otherwise the
        // height would be scaled twice.
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so descent minus ascent is the full line height.
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    @Override
    protected int getWidth() {
        paint.setTextSize(textSize);
        return (int) Math.ceil(paint.measureText(text));
    }

    @Override
    protected void drawAt(Canvas canvas, float left, float top) {
        paint.setTextSize(textSize * scale);
        // drawText takes the baseline; subtracting the negative ascent puts the top of the text at
        // top.
        canvas.drawText(text, left, top - paint.getFontMetrics().ascent, paint);
    }
}
