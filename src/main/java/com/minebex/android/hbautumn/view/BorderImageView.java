package com.minebex.android.hbautumn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.imageloader.ImageLoader;

/**
 * Image of an "img"/"roundimg" node, clipped to its corner radii and framed by its border.
 */
public class BorderImageView extends ImageView implements DataBindable {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    /**
     * Path order: x then y radius for top-left, top-right, bottom-right, bottom-left.
     */
    private final float[] radii = new float[8];
    private float borderWidth;
    private String url;

    public BorderImageView(Context context) {
        super(context);
        // Stroke only, so the border is an outline over the image.
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        invalidate();
    }

    @Override
    public void bindData(JsonObject json) {
        JsonElement data = json.get("data");
        String src = data != null && data.isJsonPrimitive() ? data.getAsString() : "";
        // An empty src keeps the current image, and the same url is not loaded twice.
        if (TextUtils.isEmpty(src) || src.equals(url)) {
            return;
        }
        url = src;
        ImageLoader.with(getContext()).load(src).into(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centered on the path, so insetting by half keeps it inside: a 4px border
        // on a 100px view gives a rect from 2 to 98.
        float inset = borderWidth / 2;
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        // Restored before the border is drawn, so the border itself is not clipped.
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            canvas.drawPath(path, borderPaint);
        }
    }
}
