/*
 * Image view that, before drawing, drops a BitmapDrawable whose bitmap is missing or recycled,
 * swallows runtime exceptions from the parent draw, and can outline the canvas clip bounds with a
 * light gray stroke. Border on/off and stroke width come from XML attributes, so only the
 * attribute constructor can turn the border on.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.valsaro.minebex.basesdk.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class CustomImageView extends ResourceImageView{

    private HashMap<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();

    private final int defaultImage = 0;

    // 是否需要边框
    private boolean needBorder = false;
    // 边框宽度
    private float borderWidth = 0;

    private Context appContext;

    /**
     * The one-argument constructor skips these attributes, leaving the border off.
     */
    public CustomImageView(Context context, AttributeSet attributeset) {
        super(context, attributeset);

        TypedArray a = context.obtainStyledAttributes( attributeset, R.styleable.CustomImageView);
        needBorder = a.getBoolean( R.styleable.CustomImageView_need_border, false);
        // Defaults to 1 px when the attribute is missing; getDimension returns pixels as a float.
        borderWidth = a.getDimension( R.styleable.CustomImageView_stroke_width, 1);
        a.recycle();

        initContext(context);
    }

    public CustomImageView(Context context) {
        super(context);

        initContext(context);
    }

    private void initContext(Context context) {
        appContext = context.getApplicationContext();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 位图已被回收时清空图片
        Drawable drawable = getDrawable();
        // Clearing the drawable first keeps super.onDraw from touching a recycled bitmap, which
        // Canvas rejects with an exception.
        if (null != drawable && drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() == null || bitmapDrawable.getBitmap().isRecycled()) {
                setImageDrawable(null);
            }
        }

        // A RuntimeException from the parent draw only costs the image in this frame; the border
        // below is still drawn.
        try{
            super.onDraw(canvas);
        }catch(RuntimeException e){
        }

        if (needBorder) {
            // The border follows the clip bounds rather than the view size. A stroke is centered
            // on the edge, so at the view edge only the inner half of borderWidth shows.
            Rect rec = canvas.getClipBounds();
            Paint paint = new Paint();
            paint.setColor(Color.parseColor("#F0F0F0"));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            canvas.drawRect(rec, paint);
        }
    }

    private void setDefaultImage(int defaultImage) {
        if (0 == defaultImage) {
            return;
        }
        Context context = appContext;
        SoftReference<Bitmap> softReference = bitmapCache.get(String.valueOf(defaultImage));
        if (softReference == null
                || softReference.get() == null
                || (softReference.get().isRecycled())) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), defaultImage);
            softReference = new SoftReference<Bitmap>(bitmap);
            bitmapCache.put(String.valueOf(defaultImage), softReference);
        }

        setImageBitmap(softReference.get());
    }
}
