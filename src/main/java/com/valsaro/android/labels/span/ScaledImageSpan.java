/*
 * Inline span that draws a bitmap scaled to fit the text line. getSize sets the target height to
 * the line's ascent-to-bottom height, capped at the bitmap's own height, derives the width from
 * the aspect ratio, and stores the result in mRect. draw then keeps mRect's horizontal extent and
 * sizes the rect vertically to the actual line box, capped and centred, before drawing the bitmap
 * into it. Because draw reads mRect and mImageMaxHeight, it depends on getSize having run first,
 * which the text layout does for replacement spans.
 */
package com.valsaro.android.labels.span;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.valsaro.android.labels.model.LabelType;

/**
 * span for image, simply tile information as bellow:
 * <p/>
 * draw image span content on canvas
 * * the margin distribution。
 * /| margin.top
 * margin.left  |   image   | margin.right
 * <p/>
 * the image is scaled to the line height, but no higher than the bitmap's own height,
 * keeping its aspect ratio.
 */
public class ScaledImageSpan extends BorderSpan {

    private final Rect mRect = new Rect();
    private final Rect mDrawRect = new Rect();
    private Bitmap mBitmap;
    private Drawable mDrawable;
    /**
     * -1 means no bitmap height is known; getSize replaces it with the bitmap's height.
     */
    private int mImageMaxHeight = -1;

    private ScaledImageSpan(Bitmap src) {
        this.mBitmap = src;
        // A null bitmap still gives a drawable, but draw then draws no bitmap.
        this.mDrawable = new BitmapDrawable(src);
    }

    @Override
    public Drawable getDrawable() {
        return mDrawable;
    }

    /**
     * scale the bitmap to the line height, capped by the bitmap's own height.
     */
    @Override
    public int getSize(
            Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Measured from the ascent rather than the top, so the space above the ascent is left out
        // of the image height.
        int drawMaxHeight = paint.getFontMetricsInt().bottom - paint.getFontMetricsInt().ascent;
        int imageHeight = drawMaxHeight;
        if (mBitmap != null) {
            mImageMaxHeight = mBitmap.getHeight();
        }
        if (mImageMaxHeight != -1) {
            imageHeight = Math.min(imageHeight, mImageMaxHeight);
        }

        int size = 0;
        if (mBitmap != null) {
            // Example: a line height of 40 and an 80×80 bitmap give a height of min(40, 80) = 40,
            // a ratio of 0.5 and a width of 40. With left and right margins of 4, the span's size
            // is 48.
            float rateHeightToWidth = imageHeight * 1.f / mBitmap.getHeight();
            int needReWidth = (int) (mBitmap.getWidth() * rateHeightToWidth);
            mRect.set(0, 0, needReWidth, imageHeight);
            mRect.offset(mMargin.left, 0);

            size = needReWidth + mMargin.left + mMargin.right;
        }
        // With no bitmap the span takes zero width.
        return size;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int drawTop,
            int y,
            int bottom, Paint paint) {
        int drawMaxHeight = bottom - drawTop;

        canvas.save();
        canvas.translate(x, drawTop);

        mDrawRect.set(mRect);
        mDrawRect.top = 0;
        mDrawRect.bottom = drawMaxHeight;
        // Example: a line box of 50 and a bitmap height of 30 give a trim of 20, so the rect
        // becomes 0..30 and moves down 10, centring the image.
        if (mImageMaxHeight != -1 && mDrawRect.height() > mImageMaxHeight) {
            int trim = mDrawRect.height() - mImageMaxHeight;
            int offsetTop = trim / 2;
            mDrawRect.top = 0;
            mDrawRect.bottom = mImageMaxHeight;
            mDrawRect.offset(0, offsetTop);
        }
        // The top margin moves the image down after centring; the bottom margin is never used
        // here.
        mDrawRect.offset(0, mMargin.top);

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // padding is not applied when drawing.
        if (mBitmap != null) {
            // A null source rect draws the whole bitmap, stretched into mDrawRect.
            canvas.drawBitmap(mBitmap, null, mDrawRect, paint);
        }
        canvas.restore();
    }

    @Override
    public String getType() {
        return LabelType.TYPE_IMG;
    }

    public static final class Builder {
        private Bitmap bitmap;
        private Rect margin;
        private Rect padding;

        public final Builder setMargin(int left, int top, int right, int bottom) {
            this.margin = new Rect(left, top, right, bottom);
            return this;
        }

        public final Builder setPadding(int left, int top, int right, int bottom) {
            this.padding = new Rect(left, top, right, bottom);
            return this;
        }

        public final Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public final ScaledImageSpan build() {
            // Margin and padding are copied into the span's own rects, so later changes to the
            // builder do not reach a span that is already built.
            ScaledImageSpan span = new ScaledImageSpan(bitmap);

            if (margin != null) span.mMargin.set(margin.left, margin.top, margin.right, margin.bottom);
            if (padding != null) span.mPadding.set(padding.left, padding.top, padding.right, padding.bottom);

            return span;
        }
    }
}
