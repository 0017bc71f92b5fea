// Stand-in for the Weex SDK (not served): how an image is loaded.
package com.taobao.weex.common;

import android.widget.ImageView;
import java.util.Map;

public class WXImageStrategy {
    public interface ImageListener {
        void onImageFinish(String url, ImageView imageView, boolean result, Map extra);
    }

    public String placeHolder;
    private ImageListener mImageListener;

    public ImageListener getImageListener() {
        return mImageListener;
    }
}
