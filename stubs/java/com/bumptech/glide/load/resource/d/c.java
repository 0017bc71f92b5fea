// Stand-in for a shrunk Glide 4 drawable type (com.github.bumptech.glide): an animated image whose a()
// is its first frame.
package com.bumptech.glide.load.resource.d;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public abstract class c extends Drawable {

    public abstract Bitmap a();
}
