// Stand-in for Glide 4's Target (com.github.bumptech.glide): receives a loaded resource.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;

public interface Target<R> {
    /** As an override size: decode at the image's own size. */
    int SIZE_ORIGINAL = Integer.MIN_VALUE;

    void onResourceReady(R resource, Transition<? super R> transition);

    /** This stand-in has no placeholder: the drawable is null. */
    default void onLoadStarted(Drawable placeholder) {
    }

    /** This stand-in has no error drawable: the drawable is null. */
    default void onLoadFailed(Drawable errorDrawable) {
    }
}
