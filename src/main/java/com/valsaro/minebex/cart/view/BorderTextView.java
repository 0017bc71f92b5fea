/*
 * A TextView that strokes a rounded rectangle over its drawn content. Corner radius and border
 * width are read from XML as dp floats and converted to pixels, and the color is read from a hex
 * string. Setters change these values at runtime and invalidate the view. draw borrows the text
 * Paint, switches it to stroke mode for the border, then restores its style and color.
 */
package com.valsaro.minebex.cart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.utils.CommonUtil;

public class BorderTextView extends AppCompatTextView {

    private int corner;
    private int borderWidth;
    private int borderColor;
    private RectF rect;

    public BorderTextView(Context context) {
        this(context, null);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 获取自定义属性的信息
        TypedArray a = context.getTheme()
                .obtainStyledAttributes(attrs,
                        R.styleable.BorderTextView,
                        0, 0);
        try {
            // Both attributes are dp floats; a missing attribute gives 0, and a width of 0 makes
            // draw skip the border.
            corner = CommonUtil.dpToPxAppContext(a.getFloat(R.styleable.BorderTextView_tv_round_corner, 0));
            borderWidth = CommonUtil.dpToPxAppContext(a.getFloat(R.styleable.BorderTextView_tv_border_width, 0));
            String borderColorStr = a.getString(R.styleable.BorderTextView_tv_border_color);
            // Only a value without a leading "#" is applied, after a "#" is prefixed (e.g.
            // "FF0000" becomes "#FF0000"); otherwise borderColor stays at its int default 0, which
            // is transparent.
            if (!TextUtils.isEmpty(borderColorStr) && !borderColorStr.startsWith("#")) {
                borderColor = Color.parseColor("#" + borderColorStr);
            }
        } finally {
            // Recycling inside finally returns the TypedArray even when Color.parseColor throws.
            a.recycle();
        }
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setBorderColor(String color) {
        // Same rule as the XML attribute: only strings without "#" are applied, after prefixing;
        // text that is not a valid color makes Color.parseColor throw IllegalArgumentException.
        if (!TextUtils.isEmpty(color) && !color.startsWith("#")) {
            borderColor = Color.parseColor("#" + color);
            setBorderColor(borderColor);
        }

    }

    /**
     * Unlike the dp XML attribute, this value is used directly as a stroke width in pixels.
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    public void setBorderCorner(int corner) {
        this.corner = corner;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // The border is drawn after the super call, so it lies on top of the background and the
        // text.
        super.draw(canvas);
        if (borderWidth <= 0) {
            return;
        }

        Paint paint = getPaint();
        // The text Paint is shared with text rendering, so its style and color are saved here and
        // restored after the border is drawn.
        Paint.Style oldStyle = paint.getStyle();
        int borderColorOld = paint.getColor();
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        // A stroke is centred on its path, so insetting by half the width keeps it inside the
        // view: width 4 on a 100x40 view gives the rect 2,2 to 98,38.
        float coor = (float) borderWidth / 2;
        if (rect == null) {
            // The rect is created only once and reused on every draw.
            rect = new RectF();
        }
        // Bounds and insets are taken from the current size on every draw, so a resize is followed.
        rect.set(coor, coor, getWidth() - coor, getHeight() - coor);

        canvas.drawRoundRect(rect, corner, corner, paint);
        paint.setStyle(oldStyle);
        paint.setColor(borderColorOld);

    }
}
