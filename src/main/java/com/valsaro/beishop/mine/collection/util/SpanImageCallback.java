/*
 * Puts a downloaded image into a SpannableString as a centered image span, then sets the text on
 * its TextView again. The drawable bounds come from width and height halved and converted from dp
 * to pixels, and index picks which placeholder in the text the image replaces.
 */
package com.valsaro.beishop.mine.collection.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;

public final class SpanImageCallback implements ImageLoadListener2 {

    private int width, height;

    private SpannableString text;

    private int index;

    private TextView view;

    public SpanImageCallback(int width, int height, SpannableString text, int index,
                             TextView view) {
        this.width = width;
        this.height = height;
        this.text = text;
        this.index = index;
        this.view = view;
    }

    @Override
    public void onLoadStarted(View targetView) {

    }

    @Override
    public void onLoadSuccessed(View targetView, String url, Object bitmap) {
        Drawable drawable = new BitmapDrawable(null, (Bitmap) bitmap);
        drawable.setBounds(0, 0, CommonUtil.dpToPxAppContext((float) width / 2),
                CommonUtil.dpToPxAppContext((float) height / 2));
        BeidianUtils.CenteredImageSpan span = new BeidianUtils.CenteredImageSpan(drawable);
        // Placeholders sit five characters apart and the span covers four of them; for example,
        // index 2 covers characters 10 to 13, with end 14 exclusive.
        text.setSpan(span, 5 * index, 5 * index + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        view.setText(text);
    }

    @Override
    public void onLoadFailed(View targetView, String url, String failedReason) {

    }

}
