/*
 * Loads a top bar's middle icon through the app's ImageLoader. When a Bitmap arrives, it widens
 * the ImageView so the bitmap keeps its aspect ratio at the view's current height, then shows it.
 * Start and failure events are ignored, and textSize is not used.
 */
package com.valsaro.minebex.weex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minebex.android.hbview.topbar.IconLoader;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageRequest;

public class TopbarImageProvider implements IconLoader {
    @Override
    public void loadMiddleIcon(Context context, String url, final int textSize, final ImageView imageView) {
        ImageRequest request = ImageLoader.with(context).load(url);
        request.placeholderRes = Integer.MIN_VALUE;
        request.listener = new ImageLoadListener2() {
            @Override
            public void onLoadStarted(View view) {
            }

            @Override
            public void onLoadSuccessed(View view, String url, Object object) {
                // Only Bitmap results are used; a null result or any other type leaves the view
                // untouched.
                if (object == null || !(object instanceof Bitmap)) {
                    return;
                }

                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                Bitmap bitmap = (Bitmap) object;
                if (params != null) {
                    // Width is the view's height scaled by the bitmap's aspect ratio: a 200×100
                    // bitmap in a 48 px tall view gets a width of 96, with integer division
                    // truncating any remainder.
                    int calWidth = bitmap.getWidth() * params.height / bitmap.getHeight();
                    params.width = calWidth;
                }
                // If the params are null they are left unset, and only the bitmap changes.
                if (params != null) {
                    imageView.setLayoutParams(params);
                }
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed(View view, String url, String reason) {
            }
        };
        request.fetch();
    }
}
