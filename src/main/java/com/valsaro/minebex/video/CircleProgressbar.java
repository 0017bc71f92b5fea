/*
 * Draws a ring arc whose sweep shows a progress value out of 100. The constructor reads radius,
 * stroke width, colour and starting progress from styled attributes and builds the one Paint that
 * every draw uses. onMeasure sizes the view to the ring unless an exact size is given, and onDraw
 * centres the arc in whatever size the view ends up with. setProgress stores a new value and
 * schedules a redraw.
 */
package com.valsaro.minebex.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.valsaro.minebex.weex.R;

public class CircleProgressbar extends View {

    private Paint paint;
    private float radius;
    private float strokeWidth;
    private int ringColor;
    private int progress;

    public CircleProgressbar(Context context) {
        this(context, null);
    }

    public CircleProgressbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The theme resolves the attributes; the defaults are 80 and 10 px, opaque white and
        // progress 0, and the TypedArray must be recycled once read.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgressbar, 0, 0);

        radius = a.getDimension(R.styleable.CircleProgressbar_radius, 80F);
        strokeWidth = a.getDimension(R.styleable.CircleProgressbar_strokeWidth, 10F);
        ringColor = a.getColor(R.styleable.CircleProgressbar_ringColor, 0xffffffff);
        progress = a.getInt(R.styleable.CircleProgressbar_progress, 0);

        a.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(ringColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (specModeWidth == MeasureSpec.EXACTLY) {
            width = specSizeWidth;
        } else {
            // Any mode other than EXACTLY, AT_MOST included, gets the ring's diameter plus one
            // stroke width, so half a stroke fits on each side: radius 80 and stroke 10 give 170
            // px.
            width = (int) (radius * 2 + strokeWidth);
        }

        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (specModeHeight == MeasureSpec.EXACTLY) {
            height = specSizeHeight;
        } else {
            height = (int) (radius * 2 + strokeWidth);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A negative progress draws nothing at all.
        if (progress >= 0) {
            RectF area = new RectF(getWidth() / 2 - radius, getHeight() / 2 - radius,
                    getWidth() / 2 + radius, getHeight() / 2 + radius);

            canvas.drawArc(area, 0, 0, false, paint);
            // The arc starts at -90 degrees (twelve o'clock) and sweeps clockwise; progress 25
            // gives 25/100*360 = 90 degrees, a quarter ring, and the float cast keeps the division
            // from truncating to 0.
            canvas.drawArc(area, -90, ((float) progress/100) * 360, false, paint);
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate, unlike invalidate, may be called from a background thread such as a
        // download's progress callback.
        postInvalidate();
    }
}
