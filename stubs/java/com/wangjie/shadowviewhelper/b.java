// Stand-in for ShadowViewHelper's helper under its shrunk name (com.wangjie.shadowviewhelper, not on Maven
// Central): gives the view a rounded background of the colour with the property's shadow around it, and
// pads the view by the shadow on the sides named (bits 0x1 left, 0x10 top, 0x100 right, 0x1000 bottom).
package com.wangjie.shadowviewhelper;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

public class b {

    public b(final ShadowProperty property, View view, final int color, int sides, final float rx, final float ry) {
        final int r = property.shadowRadius;
        final int left = (sides & 0x1) != 0 ? r : 0, top = (sides & 0x10) != 0 ? Math.max(0, r - property.shadowDy) : 0;
        final int right = (sides & 0x100) != 0 ? r : 0, bottom = (sides & 0x1000) != 0 ? r + property.shadowDy : 0;
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(new Drawable() {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            public void draw(Canvas canvas) {
                paint.setColor(color);
                paint.setShadowLayer(r, 0, property.shadowDy, property.shadowColor);
                RectF rect = new RectF(getBounds());
                rect.left += left;
                rect.top += top;
                rect.right -= right;
                rect.bottom -= bottom;
                canvas.drawRoundRect(rect, rx, ry, paint);
            }

            @Override
            public void setAlpha(int alpha) {
                paint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
                paint.setColorFilter(colorFilter);
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        });
        view.setPadding(view.getPaddingLeft() + left, view.getPaddingTop() + top, view.getPaddingRight() + right, view.getPaddingBottom() + bottom);
    }
}
