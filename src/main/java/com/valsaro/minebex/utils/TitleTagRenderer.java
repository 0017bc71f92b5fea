package com.valsaro.minebex.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import org.json.JSONObject;

import library.colortextview.view.ColorTextView;

/**
 * Draws a title tag ({"body","bg_color","color"}) as its text on a rounded background, a bit
 * smaller than the title.
 */
public final class TitleTagRenderer implements ColorTextView.SpanProvider {
    private final float density;

    public TitleTagRenderer(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public Object getSpan(JSONObject tag) {
        // A missing bg_color gives red; a missing color gives white.
        final int background = CommonUtil.parseColor(tag.optString("bg_color", "#FF1A1A"));
        final int textColor = tag.has("color") ? CommonUtil.parseColor(tag.optString("color")) : Color.WHITE;
        final float padding = 4 * density;
        final float radius = 2 * density;
        return new ReplacementSpan() {
            @Override
            public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
                // Measured with the same smaller paint and padding as draw, so the text after the
                // tag starts past it; fm is left alone, so the line keeps the title's height.
                return Math.round(smaller(paint).measureText(text, start, end) + 2 * padding);
            }

            @Override
            public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
                Paint tagPaint = smaller(paint);
                float width = tagPaint.measureText(text, start, end) + 2 * padding;
                Paint.FontMetrics fm = tagPaint.getFontMetrics();
                // Moves the baseline up by half the gap between the two descents, so the smaller
                // text sits centred in the line.
                float baseline = y - (paint.getFontMetrics().descent - fm.descent) / 2;
                tagPaint.setColor(background);
                // The background reaches one dp above the ascent and one dp below the descent.
                canvas.drawRoundRect(new RectF(x, baseline + fm.ascent - density, x + width, baseline + fm.descent + density), radius, radius, tagPaint);
                tagPaint.setColor(textColor);
                canvas.drawText(text, start, end, x + padding, baseline, tagPaint);
            }

            private Paint smaller(Paint paint) {
                // A copy, so the TextView's own paint keeps its size and colour.
                Paint tagPaint = new Paint(paint);
                tagPaint.setTextSize(paint.getTextSize() * 0.8f);
                tagPaint.setAntiAlias(true);
                return tagPaint;
            }
        };
    }
}
