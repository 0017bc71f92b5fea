/*
 * Draws a dashed line in the color read from layout attributes, or grey when none is set.
 * Orientation 0 runs the line horizontally across the screen width, and any other value runs it
 * vertically along the left edge. The line_size attribute is used as the dash phase, not as the
 * stroke width.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.valsaro.minebex.base.R;
import com.valsaro.minebex.utils.CommonUtil;

public class DottedLine extends View {
    private int lineColor;

    public DottedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DottedLine);
        lineColor = a.getColor(R.styleable.DottedLine_line_color, Color.rgb(0x66, 0x66, 0x66));
        orientation = a.getInt(R.styleable.DottedLine_orientation, 0);
        // The default is 1dp converted to pixels. The value only shifts where the dash pattern
        // starts along the path.
        lineSize = a.getDimension(R.styleable.DottedLine_line_size, CommonUtil.dpToPx(getContext(), 1));
        a.recycle();
    }

    private int orientation;
    private float lineSize;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);//不填充
        paint.setColor(lineColor);//线的颜色

        Path path = new Path();
        // Orientation 0 draws at y = 1dp from x = 0 to the screen width. Any other value draws
        // down x = 0 for a length equal to the screen width, not the view height.
        if (orientation == 0) {
            path.moveTo(0, CommonUtil.dpToPx(getContext(), 1));
            path.lineTo(CommonUtil.getScreenWidth(getContext()), CommonUtil.dpToPx(getContext(), 1));
        } else {
            path.moveTo(0, 0);
            path.lineTo(0, CommonUtil.getScreenWidth(getContext()));
        }
        // The pattern is 10px on and 10px off, repeated, offset by lineSize.
        PathEffect effects = new DashPathEffect(new float[]{10, 10, 10, 10}, lineSize);
        paint.setPathEffect(effects);
        canvas.drawPath(path, paint);
    }
}
