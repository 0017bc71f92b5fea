package com.valsaro.android.labels.span;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.valsaro.android.labels.model.LabelType;

/**
 * span for text, simply tile information as bellow:
 * <p/>
 * draw background for span maybe existed.
 * draw border for span maybe existed.
 * draw span content on canvas
 * * the margin and padding distribution。
 * /| margin.top
 * ------------| padding.top
 * margin.left | padding.left content padding.right | margin.right
 * ------------| padding.bottom
 * \| margin.bottom
 */
public class ColorTextSpan extends BorderSpan {
    private final Rect mBgRect = new Rect();
    private final Paint mBgPaint = new Paint();
    private final RectF mDrawCacheRect = new RectF();
    private final Rect mExtra = new Rect();
    /**
     * FOR color text span.
     * <p/>
     * wrap each item with builder pattern.
     */
    private boolean isFg;
    private boolean isBg;
    private int mFgColor;
    private int mBgColor;
    private float mRoundCorner;
    private int mBorderColor;
    private float mBorderWidth;

    // for internal using uses builder.
    private ColorTextSpan() {
        mBgPaint.setAntiAlias(true);
    }

    @Override
    public Drawable getDrawable() {
        // No drawable; this span paints itself in draw, so the DynamicDrawableSpan drawable path
        // is unused.
        return null;
    }

    /*
    * 1、measure the text width, shrinking the text size by the vertical margin
    * 2、set the bgRect inside the drawing unit
    * */
    @Override
    public int getSize(
            Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The drawing unit's height is the line's full top-to-bottom extent at the original text
        // size.
        int drawMaxHeight = paint.getFontMetricsInt().bottom - paint.getFontMetricsInt().top;

        final float oldSize = paint.getTextSize();
        // Text shrinks by the vertical margin, e.g. size 40 with margins 4 and 4 measures at 32;
        // the size is restored afterwards because the paint is shared.
        if (mMargin.top != 0 || mMargin.bottom != 0) paint.setTextSize(
                oldSize - mMargin.top - mMargin.bottom);

        int bgRectWidth
                = (int) paint.measureText(text, start, end) + mPadding.left + mPadding.right;
        if (mMargin.top != 0 || mMargin.bottom != 0) paint.setTextSize(oldSize);
        // The background keeps its vertical margins inside the line height and is moved right by
        // the left margin.
        mBgRect.set(0, mMargin.top, bgRectWidth, drawMaxHeight - mMargin.bottom);
        mBgRect.offset(mMargin.left, 0);

        // Returned width is text width plus padding plus horizontal margins.
        return bgRectWidth + mMargin.left + mMargin.right;
    }

    /*
    * 1、move the canvas origin to the baseline of the drawing unit
    * 2、set the foreground color
    * 3、draw the background
    * 4、compute the text offset and draw the text
    * */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {

        // Stays white unless a foreground color is set, and is restored only in that case.
        int oldColor = 0xFFFFFFFF;
        canvas.save();
        canvas.translate(x, y);

        Paint.FontMetrics oldFontMetrics = paint.getFontMetrics();
        final float oldSize = paint.getTextSize();
        if (mMargin.top != 0 || mMargin.bottom != 0) paint.setTextSize(
                oldSize - mMargin.top - mMargin.bottom);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        if (isFg) {
            oldColor = paint.getColor();
            paint.setColor(mFgColor);
        }

        float originYOffset = 0;
        // Aligns the shrunk text's top with the original top plus the top margin, measured from
        // the baseline.
        originYOffset += oldFontMetrics.top + mMargin.top - fontMetrics.top;

        mDrawCacheRect.set(mBgRect);
        // The background spans the whole line box from top to bottom, not the rect set in
        // getSize; the border starts from the same rect, with or without a background.
        mDrawCacheRect.top = top - y;
        mDrawCacheRect.bottom = bottom - y;
        if (isBg) {
            mBgPaint.setColor(mBgColor);
            canvas.drawRoundRect(mDrawCacheRect, mRoundCorner, mRoundCorner, mBgPaint);
        }

        // The border insets mDrawCacheRect, so it must run after the background is drawn.
        if (mBorderWidth > 0) drawBorderIfExist(canvas, paint);

        CharSequence drawText
                = text.toString().subSequence(start, end);
        canvas.drawText(drawText.toString(),
                mBgRect.left + mPadding.left + mExtra.left,
                originYOffset + mExtra.top,
                paint);

        // Paint color and size go back to their old values because the caller reuses this paint
        // for other text.
        if (isFg) paint.setColor(oldColor);
        if (mMargin.top != 0 || mMargin.bottom != 0) paint.setTextSize(oldSize);

        canvas.restore();
    }

    // if border exist, draw border on background rect.
    // the border height is limited to the text height.
    private void drawBorderIfExist(Canvas canvas, Paint paint) {
        Paint.Style oldSyle = paint.getStyle();
        int oldColor = paint.getColor();

        paint.setStyle(Paint.Style.STROKE);
        // Replaces all paint flags with anti-aliasing only, and these flags are not restored.
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(mBorderWidth);
        paint.setColor(mBorderColor);

        // Insets the rectangle by half the stroke so the whole stroke stays inside the background.
        float offset = mBorderWidth / 2;
        mDrawCacheRect.left += offset;
        mDrawCacheRect.top += offset;
        mDrawCacheRect.right -= offset;

        float bottom = mDrawCacheRect.bottom;
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Border height follows the text's ascent-to-descent at the current paint size, not the
        // full line.
        mDrawCacheRect.bottom = mDrawCacheRect.top + (fontMetrics.descent - fontMetrics.ascent) - offset;
        canvas.drawRoundRect(mDrawCacheRect, mRoundCorner, mRoundCorner, paint);

        paint.setStyle(oldSyle);
        paint.setColor(oldColor);
        mDrawCacheRect.bottom = bottom;
    }

    @Override
    public String getType() {
        return LabelType.TYPE_TXT;
    }

    public static class Builder {
        private boolean isFg;
        private boolean isBg;
        /**
         * The default colors have zero alpha and draw invisibly until replaced.
         */
        private int mFgColor = 0x00FFFFFF;
        private int mBgColor = 0x00FF9800;
        private float mRoundCorner = 1.5F;
        private Rect margin;
        private Rect padding;
        private int mBorderColor = Color.TRANSPARENT;
        private float mBorderWidth = 0F;

        public Builder enableFgColor(boolean enable) {
            isFg = enable;
            return this;
        }

        public Builder enableBgColor(boolean enable) {
            isBg = enable;
            return this;
        }

        public Builder setFgColor(int fgColor) {
            mFgColor = fgColor;
            return this;
        }

        public Builder setBgColor(int bgColor) {
            mBgColor = bgColor;
            return this;
        }

        public Builder setRoundCorner(float roundCorner) {
            mRoundCorner = roundCorner;
            return this;
        }

        public Builder setMargin(int left, int top, int right, int bottom) {
            this.margin = new Rect(left, top, right, bottom);
            return this;
        }

        public Builder setPadding(int left, int top, int right, int bottom) {
            this.padding = new Rect(left, top, right, bottom);
            return this;
        }

        public Builder setBorderColor(int borderColor) {
            mBorderColor = borderColor;
            return this;
        }

        public Builder setBorderWidth(float borderWidth) {
            mBorderWidth = borderWidth;
            return this;
        }

        public ColorTextSpan build() {
            ColorTextSpan span = new ColorTextSpan();
            span.isBg = isBg;
            span.isFg = isFg;
            span.mFgColor = mFgColor;
            span.mBgColor = mBgColor;
            span.mRoundCorner = mRoundCorner;
            span.mBorderColor = mBorderColor;
            span.mBorderWidth = mBorderWidth;

            if (margin != null) {
                // Copies values into the span's final rects, so later builder changes do not
                // affect built spans.
                span.mMargin.set(
                        margin.left,
                        margin.top,
                        margin.right,
                        margin.bottom
                );
            }
            if (padding != null) {
                span.mPadding.set(
                        padding.left,
                        padding.top,
                        padding.right,
                        padding.bottom
                );
            }

            return span;
        }
    }
}
