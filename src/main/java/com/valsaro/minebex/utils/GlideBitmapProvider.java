/*
 * Produces a Bitmap for a URL by waiting on the get() result of the e_2 request chain and
 * unwrapping the Drawable it returns.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.e_2;
import com.valsaro.android.labels.api.BitmapProvider;

import java.util.concurrent.ExecutionException;

public final class GlideBitmapProvider implements BitmapProvider {
    @Override
    public Bitmap getBitmap(final Context context, final String url, int width, int height) {
        Drawable drawable = null;
        try {
            // Half of each requested size, by integer division, is converted from dp to pixels;
            // for example, width 101 becomes 50 dp.
            drawable = (Drawable) e_2.b(context).a(url).a(CommonUtil.dpToPxAppContext((float) (width / 2)), CommonUtil.dpToPxAppContext((float) (height / 2))).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // A load that throws leaves drawable null, so both that case and any result that is not a
        // BitmapDrawable return null.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            return bitmap;
        }
        return null;
    }
}
