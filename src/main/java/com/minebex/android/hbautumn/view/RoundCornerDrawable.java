/*
 * Places a bitmap-sized rounded rectangle inside a target box that has margins, padding and a
 * border, then fills it with fillPaint and, if borderWidth is positive, strokes a border around it
 * with strokePaint. With "scale-aspect-fit" the whole bitmap is shrunk to fit. Any other
 * scaleType, including the default, scales to fill the box and crops the bitmap's centre. The
 * package-private fields are set from elsewhere in the package and are read again on every draw.
 * getTotalHeight gives the vertical size including padding, and draw uses that same sum to centre
 * the shape vertically within contentHeight.
 */
package com.minebex.android.hbautumn.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.minebex.android.hbautumn.util.ValueParser;

public final class RoundCornerDrawable extends BitmapDrawable {

    public interface Callback {

    }

    Callback callback;
    int contentHeight;

    int targetWidth;
    int targetHeight;
    private int bitmapHeight;
    int bitmapWidth ;

    /**
     * Any value other than "scale-aspect-fit" takes the fill-and-crop branch in draw.
     */
    String scaleType =  "scale-aspect-fill";
    int borderWidth =  0;// 边框
    String borderColor =  "#000000";// 边框

    String title =  "";
    /**
     * Holds eight values, an x/y pair for each corner, in the order Path.addRoundRect expects,
     * measured in view pixels; draw indexes strokeRadii with the same index, so both arrays must
     * have the same length.
     */
    float[] cornerRadii = {0, 0, 0, 0, 0, 0, 0, 0};
    private float[] strokeRadii = {0, 0, 0, 0, 0, 0, 0, 0};
    
    private Bitmap bitmap;
    private RectF srcRect = new RectF();
    private Path clipPath = new Path();
    private RectF insetRect = new RectF();

    public RoundCornerDrawable() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 新建一个画笔
        strokePaint.setStyle(Paint.Style.STROKE);// 设置画笔为描边
        strokePaint.setColor(ValueParser.parseColor(borderColor));// 设置画笔颜色

        matrix = new Matrix();
    }

    private Paint fillPaint;
    Paint strokePaint;
    private Matrix matrix;
    int paddingLeft;
    int paddingTop;
    int paddingBottom;
    int marginLeft;
    int marginTop;
    int marginBottom;
    int marginRight;

    int gap;

    /**
     * A targetHeight of -1 means use the bitmap's own height, and any other negative value gives
     * 0; for example, targetHeight 100 with paddingTop 10 and paddingBottom 5 gives 115.
     */
    final int getTotalHeight() {
        int ret = 0;
        if (targetHeight < 0) {
            if (targetHeight == -1) {
                if (bitmapHeight == -1) {
                    ret = 0;
                } else {
                    ret = bitmapHeight  + paddingTop + paddingBottom;
                }
            } else {
                // error
                ret = 0;
            }
        } else {
            ret = targetHeight + paddingTop + paddingBottom;
        }
        return ret;
    }


    @Override
    public final void draw(Canvas canvas) {
        // Returning before save keeps save and restore paired.
        if (bitmap == null) return;

        canvas.save();

        // A negative target size falls back to the bitmap's own size.
        int tW = targetWidth;
        if (tW < 0) {
            tW = bitmapWidth;
        }

        int tH = targetHeight;
        if (tH < 0) {
            tH = bitmapHeight;
        }

        int realH = tH + paddingTop + paddingBottom;

        // not consider padding
        int vw = tW  - marginLeft - marginRight ;
        int vh = tH - marginTop - marginBottom;

        // The border sits on both sides, so a borderWidth of 2 removes 4 from each dimension.
        int widthInset = (borderWidth << 1);
        int heightInset = (borderWidth << 1);
        vw = vw -  widthInset;
        vh = vh -  heightInset;
        
        float scale, dx, dy;

        if (TextUtils.equals("scale-aspect-fit", scaleType)) {
            // 预期宽高不小于原始宽高时不缩放
            if (bitmapWidth <= vw && bitmapHeight <= vh) {
                scale = 1.0f;
            } else {
                // Example: a 200x100 bitmap in a 100x100 box gives sx 0.5 and sy 1, so scale is
                // 0.5, dx is 0 and dy is round((100-50)/2), which is 25.
                float sx = vw / (float) bitmapWidth;
                float sy = vh / (float) bitmapHeight;
                scale = Math.min(sx, sy);
            }
            dx = Math.round((vw - bitmapWidth * scale) * 0.5f);
            dy = Math.round((vh - bitmapHeight * scale) * 0.5f);
            srcRect.set(0, 0, bitmapWidth, bitmapHeight);
        } else {
            // Compares aspect ratios by cross-multiplying instead of dividing. A relatively wider
            // bitmap is scaled to the box height and loses its sides: for 200x100 into 100x100,
            // scale is 1, s is 100, srcRect spans x 50..150 and dx is -50, so the crop lands at
            // the box's left edge.
            if (bitmapWidth * vh > vw * bitmapHeight) {
                scale = vh / (float) bitmapHeight;
                int s = (vw * bitmapHeight) / vh;
                srcRect.set((bitmapWidth - s) / 2, 0,
                        (bitmapWidth - s) / 2 + s, bitmapHeight);
                dx = (vw - bitmapWidth * scale) * 0.5f;
                dy = 0;
            } else {
                // A bitmap that is taller or has the same ratio is scaled to the box width, and
                // its top and bottom are cropped symmetrically.
                scale = vw / (float) bitmapWidth;
                int s = (vh * bitmapWidth) / vw;
                srcRect.set(0, (bitmapHeight - s) / 2, bitmapWidth,
                        (bitmapHeight - s) / 2 + s);
                dy = (vh - bitmapHeight * scale) * 0.5f;
                dx = 0;
            }
        }

        // These offsets are in view pixels, because postTranslate below is applied after the
        // scale.
        dx = dx + paddingLeft + marginLeft  + borderWidth;
        dy = dy + paddingTop + marginTop +  borderWidth;
        // Centres the content vertically when the host is taller than padded height; the integer
        // division drops any odd pixel.
        if (contentHeight > realH) {
            dy = dy + ((contentHeight - realH) / 2);
        }

        // After setScale and then postTranslate, a point p maps to p*scale+(dx,dy), so srcRect,
        // which is in bitmap coordinates, lands in the box.
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
        canvas.concat(matrix);

        // 圆角换算到图片坐标系，不修改原始圆角
        clipPath.reset();
        // Radii are divided by scale so that they come out at their configured size after the
        // matrix is applied; strokeRadii is overwritten on every draw and cornerRadii is not
        // changed, while the fill radii are the stroke radii less borderWidth.
        float[] fillRadii = new float[cornerRadii.length];
        for (int i = 0; i < cornerRadii.length; ++i) {
            strokeRadii[i] = cornerRadii[i] / scale;
            fillRadii[i] = strokeRadii[i] - borderWidth;
        }

        clipPath.addRoundRect(srcRect, fillRadii, Path.Direction.CW);
        canvas.drawPath(clipPath, fillPaint);

        if (borderWidth > 0) {
            clipPath.reset();

            insetRect.set(srcRect);
            // A negative inset enlarges the rectangle by half a stroke width in bitmap units, so
            // the stroke's inner edge lies on srcRect, and dividing by scale keeps the drawn
            // border borderWidth pixels wide.
            insetRect.inset(-(borderWidth / scale) / 2.0f, -(borderWidth / scale) / 2.0f);
            clipPath.addRoundRect(insetRect, strokeRadii, Path.Direction.CW);
            strokePaint.setStrokeWidth(borderWidth / scale);
            canvas.drawPath(clipPath, strokePaint);
        }
        canvas.restore();
    }

}
