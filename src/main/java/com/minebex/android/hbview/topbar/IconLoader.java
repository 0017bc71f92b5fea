package com.minebex.android.hbview.topbar;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads the topbar's middle icon from a url, falling back to a resource.
 */
public interface IconLoader {
    /**
     * Nothing is returned; the image goes into imageView.
     */
    void loadMiddleIcon(Context context, String url, int resId, ImageView imageView);
}
