package com.valsaro.beishop.bdbase.utils;

import android.graphics.Canvas;
import android.view.Gravity;

/**
 * One mark drawn on an image. Sizes and margins are in units of a 1500 px wide image; setScale
 * maps them to the real width before drawing.
 */
public abstract class WatermarkItem {
    private final int gravity;
    private final int marginLeft;
    private final int marginTop;
    private final int marginRight;
    private final int marginBottom;
    /**
     * For a 750 px wide image the scale is 0.5, so a 40-unit margin becomes 20 px.
     */
    protected float scale = 1f;

    protected WatermarkItem(int gravity, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        this.gravity = gravity;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /** Height before scaling. */
    public abstract int getHeight();

    protected abstract int getWidth();

    protected abstract void drawAt(Canvas canvas, float left, float top);

    /** Places the mark inside width x height by its gravity and margins. */
    public void draw(Canvas canvas, int width, int height) {
        float w = getWidth() * scale;
        float h = getHeight() * scale;
        float left;
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.RIGHT:
                // Right and bottom measure from the far edge: width 1000, w 200 and marginRight 40
                // at scale 0.5 give left 780.
                left = width - w - marginRight * scale;
                break;
            case Gravity.CENTER_HORIZONTAL:
                // Centred placement ignores the margins on that axis.
                left = (width - w) / 2;
                break;
            // Any other horizontal value, LEFT or none included, aligns to the left margin.
            default:
                left = marginLeft * scale;
        }
        float top;
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.BOTTOM:
                top = height - h - marginBottom * scale;
                break;
            case Gravity.CENTER_VERTICAL:
                top = (height - h) / 2;
                break;
            default:
                top = marginTop * scale;
        }
        drawAt(canvas, left, top);
    }
}
