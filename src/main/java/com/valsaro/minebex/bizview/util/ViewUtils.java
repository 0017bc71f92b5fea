/*
 * Hides a text or image view when its content is null or empty, and otherwise shows it with that
 * content; images load through ImageLoader.
 */
package com.valsaro.minebex.bizview.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.imageloader.ImageLoader;

public final class ViewUtils {

    public static void setTextOrHide(final TextView view, final String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            // Visibility is set back to VISIBLE because an earlier call may have hidden the same
            // view.
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    public static void setImageOrHide(final ImageView view, final String iconUrl, final Context context) {
        if (TextUtils.isEmpty(iconUrl)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            ImageLoader.with(context).load(iconUrl).into(view);
        }
    }
}
