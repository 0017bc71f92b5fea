/*
 * Static helpers bind strings, colours, image URLs and click callbacks to TextViews and
 * ImageViews, treating a null or empty string as no value. Text goes through setText, which writes
 * an empty string in that case. Images go through ImageLoader, and loadImageAndResize also sizes
 * the view from the loaded bitmap. Int colours are formatted to hex strings and parsed back by
 * Color.parseColor. The visibility helpers set visibility first and then delegate to the plain
 * setters.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;

public final class ViewBindings {

    /**
     * 等同于{@link TextView#setText(CharSequence)}, 除了在文本为空字符串时设置为空字符串而非{@code null}
     */
    public static void setText(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setText("");
        } else {
            view.setText(text);
        }
    }

    public static void setHtmlText(TextView view, String text) {
        // One-argument Html.fromHtml, so the default legacy parsing applies; null or empty input
        // clears the text instead.
        if (TextUtils.isEmpty(text)) {
            view.setText("");
        } else {
            view.setText(Html.fromHtml(text));
        }
    }

    public static void loadImage(Context context, ImageView view, String url) {
        // An empty URL makes no request, so the view keeps whatever image it already shows.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.with(context).load(url).asBitmap().into(view);
        }
    }

    public static void loadImageAndResize(Context context, ImageView imageView, String url) {
        if(TextUtils.isEmpty(url)){
            return;
        }

        ImageRequest request = ImageLoader.with(context).load(url).asBitmap();
        // The listener is set before into, so it is in place for the load that call starts.
        request.listener = new ImageLoadListener2() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View view, String imageUri, String message) {

            }

            @Override
            public void onLoadSuccessed(View view, String imageUri, Object bitmap) {
                if (bitmap != null && bitmap instanceof Bitmap) {
                    Bitmap resource = (Bitmap) bitmap;
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    // The bitmap's pixel size is halved and passed to dpToPxAppContext; for
                    // example, a 300×200 bitmap gives 150 and 100. A zero dimension leaves both
                    // the view size and its image untouched.
                    if (width > 0 && height > 0) {
                        //换算按2表示
                        imageView.getLayoutParams().width = CommonUtil.dpToPxAppContext(width / 2f);
                        imageView.getLayoutParams().height = CommonUtil.dpToPxAppContext(height / 2f);
                        imageView.setImageBitmap(resource);
                    }
                }
            }
        };
        request.into(imageView);
    }

    public static void setTextColorString(TextView view, String textColor) {

        if (!TextUtils.isEmpty(textColor)) {

            // A colour without a leading '#' gets one, e.g. "FF8800" becomes "#FF8800". An
            // unparsable string makes parseColor throw, and unlike setTextColor this method does
            // not catch it.
            if (textColor.charAt(0) != '#') {
                textColor = "#" + textColor;
            }
            view.setTextColor(Color.parseColor(textColor));
        }
    }

    public static void setTextColor(TextView view, int textColor) {
        // An int without an alpha byte is an opaque RGB colour and gets six hex digits, e.g.
        // 0x003366 becomes "#003366"; any other gets eight, e.g. 0x0A000000 becomes "#0A000000".
        String color = String.format((textColor >>> 24) == 0 ? "#%06X" : "#%08X", textColor);
        try {
            view.setTextColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public static void setBackgroundColor(View view, int backgroundColor) {
        // Same formatting as setTextColor: 0x00FF00 becomes "#00FF00", and 0x80FF0000 becomes
        // "#80FF0000", half-transparent red.
        String color = String.format((backgroundColor >>> 24) == 0 ? "#%06X" : "#%08X", backgroundColor);
        try {
            view.setBackgroundColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public interface ClickCallback {
        void onClick();
    }

    /** The text; a tap on the view calls back. */
    public static void setText(TextView view, String text, final ClickCallback callback) {
        setText(view, text);
        // The listener replaces any earlier click listener. The callback is read only on tap, so a
        // null callback fails then rather than here.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick();
            }
        });
    }

    /** The text, or the view gone when there is none. */
    public static void setTextOrGone(TextView view, String text) {
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        setText(view, text);
    }

    /** The image of the url, or the view gone when there is none. */
    public static void setImage(ImageView view, String url, Context context) {
        // An empty URL hides the view and, through loadImage, starts no request.
        view.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        loadImage(context, view, url);
    }

    /**
     * Same as setImage, with the context moved to the first argument.
     */
    public static void loadOptionalImage(Context context, ImageView view, String url) {
        setImage(view, url, context);
    }
}
