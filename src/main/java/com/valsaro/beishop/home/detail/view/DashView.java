/*
 * Draws a dashed line, horizontal or vertical, using styled attributes that the constructor reads
 * once into a shared Paint. onMeasure records the content size inside the padding and makes the
 * view as thick as the stroke. onDraw then repeats one dash segment along that length.
 */
package com.valsaro.beishop.home.detail.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.valsaro.beishop.home.R;

public class DashView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Gap between one dash and the next. lineWidth is the length of each dash and lineHeight is
     * the stroke thickness.
     */
    private float dashWidth;
    private float lineHeight;
    private float lineWidth;
    private int lineColor;
    /**
     * Orientation code: onMeasure treats 0 as horizontal, and onDraw treats 1 as vertical.
     */
    private int dashOrientation;
    private int contentWidth;
    private int contentHeight;

    public DashView(Context context) {
        this(context, null);
    }

    public DashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DashView);
        dashWidth = ta.getDimension(R.styleable.DashView_dashWidth, 100);
        lineHeight = ta.getDimension(R.styleable.DashView_lineHeight, 10);
        lineWidth = ta.getDimension(R.styleable.DashView_lineWidth, 100);
        lineColor = ta.getColor(R.styleable.DashView_lineColor, 0xff9e9e9e);
        dashOrientation = ta.getInteger(R.styleable.DashView_dashOrientation, 0);
        paint.setColor(lineColor);
        paint.setStrokeWidth(lineHeight);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Length available on each axis after padding. The axis that matches the orientation sets
        // the measured length and is also the loop bound in onDraw.
        contentWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        contentHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() -
                getPaddingBottom();

        // The cross-axis size is the stroke width truncated to an int, so a 10.6 px stroke gives a
        // 10 px thick view.
        if (dashOrientation == 0) {
            setMeasuredDimension(contentWidth, (int) lineHeight);
        } else {
            setMeasuredDimension((int) lineHeight, contentHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dashOrientation != 1) {
            canvas.save();
            float[] points = new float[]{0, 0, lineWidth, 0};
            // Shifting by half the stroke centres it on the view's thickness, because a line is
            // stroked equally on both sides of its path.
            canvas.translate(0, lineHeight / 2);
            // Each pass draws one dash at the translated origin and then moves on by dash plus
            // gap. With the defaults of 100 and 100 and a contentWidth of 300, i takes the values
            // 0 and 200, so the dashes cover 0–100 and 200–300.
            for (float i = 0; i <= contentWidth; i += lineWidth + dashWidth) {
                canvas.drawLines(points, paint);
                canvas.translate(lineWidth + dashWidth, 0);
            }
            // restore discards every translation made in the loop, so later drawing starts from
            // the original origin.
            canvas.restore();
        } else {
            canvas.save();
            float[] points = new float[]{0, 0, 0, lineWidth};
            canvas.translate(lineHeight / 2, 0);
            for (float i = 0; i <= contentHeight; i += lineWidth + dashWidth) {
                canvas.drawLines(points, paint);
                canvas.translate(0, lineWidth + dashWidth);
            }
            canvas.restore();
        }
    }
}
