/*
 * Clips its children to rounded corners, with a separate radius for each corner. dispatchDraw
 * draws the children into an offscreen layer, erases each corner area outside a quarter circle
 * with a DST_OUT paint, then restores, which composites the layer onto the canvas. Radii come from
 * XML attributes, where a shared radius is the default for each corner; a corner with radius 0 is
 * left square.
 */
package com.valsaro.minebex.bizview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.valsaro.minebex.bizview.R;

public class RoundAngleFrameLayout extends FrameLayout {

    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;
    private Paint fillPaint;
    private Paint layerPaint;

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With no attributes all four radii stay 0, so nothing is erased.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleFrameLayout);
            // E.g. radius 8dp and topLeftRadius 16dp give 16dp top-left and 8dp for the other
            // corners, all converted to pixels by getDimension.
            float radius = typedArray.getDimension(R.styleable.RoundAngleFrameLayout_radius, 0);
            topLeftRadius = typedArray.getDimension(R.styleable.RoundAngleFrameLayout_topLeftRadius, radius);
            topRightRadius = typedArray.getDimension(R.styleable.RoundAngleFrameLayout_topRightRadius, radius);
            bottomLeftRadius = typedArray.getDimension(R.styleable.RoundAngleFrameLayout_bottomLeftRadius, radius);
            bottomRightRadius = typedArray.getDimension(R.styleable.RoundAngleFrameLayout_bottomRightRadius, radius);
            typedArray.recycle();
        }

        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        // DST_OUT clears the destination wherever this opaque fill is drawn, making the corner
        // areas transparent.
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        layerPaint = new Paint();
        // Plain paint, so the layer is composited normally on restore.
        layerPaint.setXfermode(null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The layer is needed so that DST_OUT erases only the children's pixels drawn here, not
        // what is already on the canvas behind this view.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);

        if (topLeftRadius > 0) {
            // Traces the square corner minus its quarter circle; e.g. r = 10: (0,10) to (0,0) to
            // (10,0), then an arc back to (0,10) around centre (10,10).
            Path topLeftPath = new Path();
            topLeftPath.moveTo(0, topLeftRadius);// 起点(左边距顶部半径处)
            topLeftPath.lineTo(0, 0);// 移动到左上角
            topLeftPath.lineTo(topLeftRadius, 0);// 移动到上边距左侧半径处
            topLeftPath.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);// 画入圆弧
            topLeftPath.close();
            canvas.drawPath(topLeftPath, fillPaint);
        }

        if (topRightRadius > 0) {
            int width = getWidth();
            Path topRightPath = new Path();
            topRightPath.moveTo(width - topRightRadius, 0);
            topRightPath.lineTo(width, 0);
            topRightPath.lineTo(width, topRightRadius);
            // Arc starts at 0° at (width, r) and sweeps -90° to (width - r, 0), closing the
            // top-right wedge.
            topRightPath.arcTo(new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2), 0, -90);
            topRightPath.close();
            canvas.drawPath(topRightPath, fillPaint);
        }

        if (bottomLeftRadius > 0) {
            int height = getHeight();
            Path bottomLeftPath = new Path();
            bottomLeftPath.moveTo(0, height - bottomLeftRadius);
            bottomLeftPath.lineTo(0, height);
            bottomLeftPath.lineTo(bottomLeftRadius, height);
            // Arc starts at 90° at (r, height) and sweeps 90° to (0, height - r).
            bottomLeftPath.arcTo(new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height), 90, 90);
            bottomLeftPath.close();
            canvas.drawPath(bottomLeftPath, fillPaint);
        }

        if (bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();
            Path bottomRightPath = new Path();
            bottomRightPath.moveTo(width - bottomRightRadius, height);
            bottomRightPath.lineTo(width, height);
            bottomRightPath.lineTo(width, height - bottomRightRadius);
            // Arc starts at 0° at (width, height - r) and sweeps 90° to (width - r, height).
            bottomRightPath.arcTo(new RectF(width - bottomRightRadius * 2, height - bottomRightRadius * 2, width, height), 0, 90);
            bottomRightPath.close();
            canvas.drawPath(bottomRightPath, fillPaint);
        }

        // Composites the layer, with its corners erased, onto the canvas.
        canvas.restore();
    }

}
