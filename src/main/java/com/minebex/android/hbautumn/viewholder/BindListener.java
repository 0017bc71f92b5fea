/*
 * Callbacks that push bound JSON data, and loaded images keyed by uid, into a rendered view tree.
 */
package com.minebex.android.hbautumn.viewholder;

import android.graphics.Bitmap;

import com.google.gson.JsonObject;

public interface BindListener {

    void onJsonBound(JsonObject json, String templateName);
    void onImageLoaded(String forUid, Bitmap bitmap);

}
