// Stand-in for Glide 4's ViewTarget (com.github.bumptech.glide): shows a loaded drawable in its ImageView.
// The running request is kept as a view tag (under the id set with setTagId), so a newer load wins.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.transition.Transition;

public class ViewTarget<T extends View, Z> implements Target<Z> {
    private static int tagId;
    protected final T view;

    public ViewTarget(T view) {
        this.view = view;
    }

    public static void setTagId(int tagId) {
        // Glide throws once a tag has been used; this stub allows changing it at any time.
        ViewTarget.tagId = tagId;
    }

    public void setRequest(Object request) {
        if (tagId != 0) view.setTag(tagId, request);
        else view.setTag(request);
    }

    public Object getRequest() {
        return tagId != 0 ? view.getTag(tagId) : view.getTag();
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        if (view instanceof ImageView) ((ImageView) view).setImageDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        if (view instanceof ImageView) ((ImageView) view).setImageDrawable(errorDrawable);
    }

    @Override
    public void onResourceReady(Z resource, Transition<? super Z> transition) {
        if (view instanceof ImageView && resource instanceof Drawable) ((ImageView) view).setImageDrawable((Drawable) resource);
    }
}
