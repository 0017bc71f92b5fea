/*
 * Image-load callback that shows promotion text in a TextView with the loaded bitmap drawn as an
 * inline icon before it. It falls back to plain text when the result is not a Bitmap or when
 * loading fails.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.imageloader.ImageLoadListener2;

/**
 * icon+promotion
 */
public final class PromotionIconCallback implements ImageLoadListener2 {
    private TextView textView;
    private String text;
    private boolean scaleWithScreen;
    private Context context;
    private int iconWidth;
    private int iconHeight;

    /**
     * maxWidth and maxHeight become the exact icon size, not limits.
     */
    public PromotionIconCallback(TextView textView, String promotionText, boolean scaleWithScreen,
                                 Context context, int maxWidth, int maxHeight) {
        this.textView = textView;
        this.text = promotionText;
        this.scaleWithScreen = scaleWithScreen;
        this.context = context;
        this.iconWidth = maxWidth;
        this.iconHeight = maxHeight;
    }

    @Override
    public void onLoadStarted(View view) {

    }

    @Override
    public void onLoadSuccessed(View view, String url, Object result) {
        if (result != null && result instanceof Bitmap) {
            int w, h;
            if (scaleWithScreen) {
                // Sizes are design units on a 750-wide screen. A 40x20 icon on a 1080-pixel screen
                // gives scale 1.44, w = 57 and h = 20*57/40 = 28. iconWidth must be nonzero in
                // this branch.
                double scale = CommonUtil.getScreenWidth(context) / 750.0;
                w = (int) (iconWidth * scale);
                h = iconHeight * w / iconWidth;
            } else {
                w = iconWidth;
                h = iconHeight;
            }
            Bitmap bitmap = (Bitmap) result;
            Drawable drawable = new BitmapDrawable(bitmap);
            drawable.setBounds(0, 0, w, h);
            // Three leading spaces are added and the span covers only the first, so the icon
            // replaces one space and two spaces remain as a gap before the text.
            SpannableString spannableString = new SpannableString("   " + text);
            CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
            spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        }
        else {
            textView.setText(text);
        }
    }

    @Override
    public void onLoadFailed(View view, String url, String error) {
        textView.setText(text);
    }
}
