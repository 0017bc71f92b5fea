/*
 * Loads a queue of images one at a time through the shared image loader, putting each result into
 * its ImageView and its optional per-image callback. Callers queue requests with addRequest or
 * addRequestWithCallback, set a completion listener, then call loadNext once. Each success or
 * optional failure removes the head request and starts the next one, so requests load in insertion
 * order. The listener hears onAllComplete when the list empties, or onError when a required image
 * fails, after which no further request is started.
 */
package com.valsaro.beishop.bdbase.sharenew.share;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageOptions;
import com.valsaro.minebex.imageloader.ImageRequest;

import java.util.ArrayList;
import java.util.List;

public final class ImageBatchLoader {
    public interface LoadCompletionCallback {
        void onAllComplete();
        void onError();
    }
    /**
     * Public and also set by setListener; it is read at each completion point, so replacing it
     * mid-run redirects later outcomes.
     */
    public LoadCompletionCallback listener;

    /**
     * Per-image hook; onLoaded receives the same Bitmap that is set on the view.
     */
    public interface BitmapLoadCallback {
        void onLoaded(Bitmap bitmap);
        void onFailed();
    }

    final class ImageLoadRequest {
        ImageView view;
        String url;
        /**
         * Matched against the ImageOptions type constants in loadNext; a null or unmatched mode
         * loads with the loader defaults.
         */
        String mode;
        /**
         * When true, a failure of this image ends the batch with onError instead of being skipped.
         */
        boolean required;
        BitmapLoadCallback callback;
        public ImageLoadRequest(ImageView view, String url, String mode, boolean required, BitmapLoadCallback callback) {
            this.view = view;
            this.url = url;
            this.mode = mode;
            this.required = required;
            this.callback = callback;
        }
    }

    /**
     * The head entry is the request in flight; entries leave only after their load finishes.
     */
    private List<ImageLoadRequest> pendingRequests = new ArrayList<>(0);

    public final void setListener(LoadCompletionCallback listener) {
        this.listener = listener;
    }

    public final void addRequest(ImageView view, String url, String mode, boolean required) {
        pendingRequests.add(new ImageLoadRequest(view, url, mode, required, null));
    }

    public final void addRequestWithCallback(ImageView view, String url, String mode, boolean required, BitmapLoadCallback callback) {
        pendingRequests.add(new ImageLoadRequest(view, url, mode, required, callback));
    }

    /**
     * Only starts the head request; the listener below chains the rest. On an empty list it
     * reports completion at once, so a loader with no requests still notifies.
     */
    public final void loadNext() {
        if (pendingRequests.size() == 0) {
            if (listener != null)
                listener.onAllComplete();
            return;
        }
        final ImageLoadRequest request = pendingRequests.get(0);
        ImageBatchLoader loader = this;
        ImageLoadListener2 loadListener = new ImageLoadListener2() {
            @Override
            public final void onLoadStarted(View v) {
            }

            @Override
            public final void onLoadSuccessed(View v, String url, Object bitmap) {
                // A non-Bitmap result updates neither the view nor the callback, yet the request
                // still counts as done.
                if (bitmap instanceof Bitmap) {
                    if (request.view != null)
                        request.view.setImageBitmap((Bitmap) bitmap);
                    if (request.callback != null)
                        request.callback.onLoaded((Bitmap) bitmap);
                }
                // ImageLoadRequest has no equals override, so this removes this exact request
                // before deciding whether to continue.
                pendingRequests.remove(request);
                if (pendingRequests.size() == 0) {
                    if (listener != null) {
                        listener.onAllComplete();
                    }
                } else loadNext();
            }

            @Override
            public final void onLoadFailed(View v, String url, String err) {
                if (request.callback != null) {
                    request.callback.onFailed();
                }
                // A required failure stops the chain: the request stays at the head and nothing
                // else is loaded, so calling loadNext again would retry it.
                if (request.required) {
                    if (loader.listener != null) {
                        loader.listener.onError();
                    }
                } else {
                    // An optional image is dropped and the batch goes on; one failed optional
                    // image among three still ends in onAllComplete once the other two succeed.
                    loader.pendingRequests.remove(request);
                    if (loader.pendingRequests.size() == 0) {
                        if (loader.listener != null) {
                            loader.listener.onAllComplete();
                        }
                    } else loader.loadNext();
                }
            }
        };
        // TYPE_BITMAP requests a bitmap, each numbered type sets imageType to its number, and
        // anything else loads with the defaults.
        if (TextUtils.equals(request.mode, ImageOptions.TYPE_BITMAP)) {
            ImageRequest r = ImageLoader.with(MinebexApp.getApplication()).load(request.url).asBitmap();
            r.listener = loadListener;
            r.fetch();
        } else if (TextUtils.equals(request.mode, ImageOptions.TYPE_2)) {
            ImageRequest r = ImageLoader.with(MinebexApp.getApplication()).load(request.url);
            r.imageType = 2;
            r.listener = loadListener;
            r.fetch();
        } else if (TextUtils.equals(request.mode, ImageOptions.TYPE_7)) {
            ImageRequest r = ImageLoader.with(MinebexApp.getApplication()).load(request.url);
            r.imageType = 7;
            r.listener = loadListener;
            r.fetch();
        } else if (TextUtils.equals(request.mode, ImageOptions.TYPE_3)) {
            ImageRequest r = ImageLoader.with(MinebexApp.getApplication()).load(request.url);
            r.imageType = 3;
            r.listener = loadListener;
            r.fetch();
        } else if (TextUtils.equals(request.mode, ImageOptions.TYPE_4)) {
            ImageRequest r = ImageLoader.with(MinebexApp.getApplication()).load(request.url);
            r.imageType = 4;
            r.listener = loadListener;
            r.fetch();
        } else if (TextUtils.equals(request.mode, ImageOptions.TYPE_5)) {
            ImageRequest r = ImageLoader.with(MinebexApp.getApplication()).load(request.url);
            r.imageType = 5;
            r.listener = loadListener;
            r.fetch();
        } else if (TextUtils.equals(request.mode, ImageOptions.TYPE_6)) {
            ImageRequest r = ImageLoader.with(MinebexApp.getApplication()).load(request.url);
            r.imageType = 6;
            r.listener = loadListener;
            r.fetch();
        } else if (TextUtils.equals(request.mode, ImageOptions.TYPE_7)) {
            ImageRequest r = ImageLoader.with(MinebexApp.getApplication()).load(request.url);
            r.imageType = 7;
            r.listener = loadListener;
            r.fetch();
        } else if (TextUtils.equals(request.mode, ImageOptions.TYPE_8)) {
            ImageRequest r = ImageLoader.with(MinebexApp.getApplication()).load(request.url);
            r.imageType = 8;
            r.listener = loadListener;
            r.fetch();
        } else {
            ImageRequest r = ImageLoader.with(MinebexApp.getApplication()).load(request.url);
            r.listener = loadListener;
            r.fetch();
        }
    }
}
