/*
 * Clips this FrameLayout and everything drawn inside it to a rectangle whose four corners each
 * have their own radius. Radii come from the RoundCornerLayout XML attributes or from the setters.
 * onLayout rebuilds a single reusable Path from the current size and radii, and draw applies that
 * path as a clip before any drawing happens.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.valsaro.beishop.bdbase.R;

public class RoundCornerLayout extends FrameLayout {
    private Path clipPath;
    private RectF bounds;
    private float leftTopRadius;
    private float rightTopRadius;
    private float rightBottomRadius;
    private float leftBottomRadius;
    private final float defaultRadius = 0;

    /**
     * The setters only store the radius; the clip path picks it up the next time onLayout runs.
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

    public RoundCornerLayout(Context context) {
        this(context,null);
    }

    public RoundCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each missing attribute falls back to 0 pixels, which leaves that corner square.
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
        // A ViewGroup with no background is normally skipped for drawing, so the draw override
        // below would not run without this call.
        setWillNotDraw(false);
        clipPath = new Path();
        bounds = new RectF();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The bounds are in the view's own coordinates starting at 0,0, because the canvas passed
        // to draw is already translated to this view.
        bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // Path.addRoundRect reads x and y radius pairs in the order top-left, top-right,
        // bottom-right, bottom-left, so each corner repeats its value to stay circular.
        float[] radius = {leftTopRadius, leftTopRadius,
                rightTopRadius, rightTopRadius,
                rightBottomRadius, rightBottomRadius,
                leftBottomRadius, leftBottomRadius};
        // The path object is reused across layouts, so it is cleared first; otherwise each layout
        // would add another rectangle to it.
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        // The clip is set before super.draw so that the background, this view's content and all
        // children are cut to the rounded shape.
        canvas.clipPath(clipPath);
        super.draw(canvas);
    }
}
