/*
 * Image span that sizes the line box to the drawable and draws the drawable vertically centered
 * between the line's top and bottom.
 */
package com.valsaro.minebex.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public final class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect r = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            int fontHeight = fontMetricsInt.bottom - fontMetricsInt.top;
            int drHeight = r.bottom - r.top;
            int centerY = drHeight / 2;

            //  居中调整
            int adjusted = centerY - fontHeight / 4;

            // With a 40 px drawable and a 32 px font, centerY is 20 and a quarter font is 8, so
            // top becomes -28 and bottom 12: a 40 px box shifted up.
            fm.top = fm.ascent = -(centerY + fontHeight / 4);
            fm.bottom = fm.descent = adjusted;
        }
        // The span's width is the right edge of the drawable bounds.
        return r.right;
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        canvas.save();

        Rect bounds = d.getBounds();
        int delta = bottom - top;
        // With top 0, bottom 60 and bounds bottom 40, the drawable moves down 10; save and restore
        // keep this from affecting later drawing.
        int transY = top + (delta - bounds.bottom) / 2;

        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
