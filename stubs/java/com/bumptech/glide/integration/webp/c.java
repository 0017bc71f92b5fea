// Stand-in for Glide's WebP integration module under its shrunk name (com.github.zjupure:webpdecoder):
// BitmapFactory decodes WebP images itself, so there is nothing to register.
package com.bumptech.glide.integration.webp;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

public final class c {

    public void a(Context context, Glide glide, Registry registry) {
    }
}
