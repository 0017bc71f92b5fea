// Stand-in for Glide 4's RequestManager (com.github.bumptech.glide), with the shrunk aliases the sources
// call: a(String) = load, d() = asGif, a(RequestOptions) = setRequestOptions.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class RequestManager {
    protected final Glide glide;
    protected final Context context;
    private RequestOptions requestOptions;

    /** Lifecycle and tree node are not followed by this stand-in: loads are not paused or cleared. */
    public RequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        this.glide = glide;
        this.context = context;
        a(glide.defaultRequestOptions);
    }

    public <T> RequestBuilder<T> as(Class<T> resourceClass) {
        return new RequestBuilder<>(glide, this, resourceClass, context);
    }

    public RequestBuilder<Drawable> load(String model) {
        return as(Drawable.class).load(model);
    }

    public RequestBuilder<Drawable> a(String model) {
        return load(model);
    }

    public RequestBuilder<GifDrawable> asGif() {
        return as(GifDrawable.class);
    }

    public RequestBuilder<GifDrawable> d() {
        return asGif();
    }

    public void a(RequestOptions options) {
        requestOptions = options.b();
    }

    RequestOptions getRequestOptions() {
        return requestOptions;
    }
}
