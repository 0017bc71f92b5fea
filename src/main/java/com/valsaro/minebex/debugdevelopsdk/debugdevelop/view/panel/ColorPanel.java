package com.valsaro.minebex.debugdevelopsdk.debugdevelop.view.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the colour of the screen pixel under the finger.
 */
public class ColorPanel extends DebugPanel {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no touch yet; onDraw draws nothing until the first touch.
     */
    private float x = -1;
    private float y = -1;
    private int color;

    public ColorPanel(Context context) {
        super(context);
        // Scaled density makes the text 14 sp, so it follows the user's font size.
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        x = event.getX();
        y = event.getY();
        // Raw screen coordinates are used because the pixel is read from the root view's bitmap,
        // not this panel's.
        color = pickColor((int) event.getRawX(), (int) event.getRawY());
        invalidate();
        return true;
    }

    private int pickColor(int rawX, int rawY) {
        View root = getRootView();
        // Before layout, or outside the root's bounds, the colour is 0.
        if (root.getWidth() <= 0 || root.getHeight() <= 0 || rawX < 0 || rawY < 0
                || rawX >= root.getWidth() || rawY >= root.getHeight()) {
            return 0;
        }
        // The panel is hidden while drawing, so its own circle and text do not end up in the
        // sampled pixel.
        setVisibility(INVISIBLE);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        setVisibility(VISIBLE);
        int pixel = bitmap.getPixel(rawX, rawY);
        // Each touch event draws and recycles one root-sized bitmap.
        bitmap.recycle();
        return pixel;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (x < 0) {
            return;
        }
        paint.setColor(color);
        // The swatch sits 80 px above the finger so the finger does not cover it.
        canvas.drawCircle(x, y - 80, 40, paint);
        paint.setColor(0xff000000);
        // The label prints all eight hex digits including alpha, such as "#FF336699".
        canvas.drawText(String.format("#%08X", color), x + 50, y - 80, paint);
    }
}
