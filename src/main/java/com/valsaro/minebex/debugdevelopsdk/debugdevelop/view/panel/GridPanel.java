package com.valsaro.minebex.debugdevelopsdk.debugdevelop.view.panel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws an 8dp layout grid over the screen.
 */
public class GridPanel extends DebugPanel {

    private final Paint paint = new Paint();
    private final float step;

    public GridPanel(Context context) {
        super(context);
        // 8dp in px; for example, density 3 gives a line every 24px.
        step = 8 * context.getResources().getDisplayMetrics().density;
        // Translucent red, so content shows through.
        paint.setColor(0x33ff0000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Lines start at 0 and stop before the far edge.
        for (float x = 0; x < getWidth(); x += step) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (float y = 0; y < getHeight(); y += step) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
    }
}
