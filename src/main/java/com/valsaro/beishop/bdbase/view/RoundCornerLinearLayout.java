/*
 * Gives a LinearLayout the same per-corner rounded clipping as RoundCornerLayout, and it reads the
 * same RoundCornerLayout styleable attributes. onLayout turns the measured size and four radii
 * into a rounded-rectangle Path. draw then clips the canvas to that path before the layout and its
 * children paint, so anything outside the curved corners is hidden.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.valsaro.beishop.bdbase.R;

public class RoundCornerLinearLayout extends LinearLayout {
    private Path clipPath;
    private RectF bounds;
    private float leftTopRadius;
    private float rightTopRadius;
    private float rightBottomRadius;
    private float leftBottomRadius;
    private final float defaultRadius = 0;

    /**
     * Only the field changes here; the new value reaches the clip when the next layout pass
     * rebuilds the path.
     */
    public void setLeftTopRadius(float mLeftTopRadius) {
        leftTopRadius = mLeftTopRadius;
    }

    public void setRightTopRadius(float rightTopRadius) {
        this.rightTopRadius = rightTopRadius;
    }

    public void setRightBottomRadius(float rightBottomRadius) {
        this.rightBottomRadius = rightBottomRadius;
    }

    public void setLeftBottomRadius(float leftBottomRadius) {
        this.leftBottomRadius = leftBottomRadius;
    }

    public RoundCornerLinearLayout(Context context) {
        this(context,null);
    }

    public RoundCornerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes are declared under the RoundCornerLayout styleable, so both rounded
        // layouts accept the same XML attribute names.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerLayout);
        leftTopRadius = mTypedArray.getDimensionPixelSize(
                R.styleable.RoundCornerLayout_left_top_radius, 0);
        rightTopRadius = mTypedArray.getDimensionPixelSize(
                R.styleable.RoundCornerLayout_right_top_radius, 0);
        rightBottomRadius = mTypedArray.getDimensionPixelSize(
                R.styleable.RoundCornerLayout_right_bottom_radius, 0);
        leftBottomRadius = mTypedArray.getDimensionPixelSize(
                R.styleable.RoundCornerLayout_left_bottom_radius, 0);
        mTypedArray.recycle();
        // Without this, a LinearLayout with no background would skip draw and the clip would never
        // be applied.
        setWillNotDraw(false);
        clipPath = new Path();
        bounds = new RectF();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Measured width and height give the full local area, for example 0,0 to 300,120 for a 300
        // by 120 pixel layout.
        bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // There are eight values because each corner takes an x and y radius, in clockwise order
        // starting at the top-left.
        float[] radius = {leftTopRadius, leftTopRadius,
                rightTopRadius, rightTopRadius,
                rightBottomRadius, rightBottomRadius,
                leftBottomRadius, leftBottomRadius};
        // Resetting stops rectangles from earlier layouts from piling up in the same reused Path.
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        // Clipping before super.draw covers the background as well as the dispatched child
        // drawing.
        canvas.clipPath(clipPath);
        super.draw(canvas);
    }
}
