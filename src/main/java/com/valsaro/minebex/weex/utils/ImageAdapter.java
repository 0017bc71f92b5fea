/*
 * Implements Weex's image loader with Glide. Each setImage call is posted to the UI thread. There
 * it checks the view, rewrites a scheme-relative URL, and loads a placeholder that is applied only
 * while the view is still empty. It then picks a Glide request manager tied to either the view's
 * context or the application and loads the image as a GIF or as a regular drawable. Success or
 * failure is reported through the strategy's image listener, when one is set, using the original
 * URL rather than the rewritten one.
 */
package com.valsaro.minebex.weex.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

public class ImageAdapter implements IWXImgLoaderAdapter {

    private static final String TAG = "WXImageAdapter";
    private static final String MICRO_SIZE = "micro";
    private static final String SMALL_SIZE = "small";
    private static final String MIDDLE_SIZE = "middle";
    private static final String LARGE_SIZE = "large";


    @Override
    public void setImage(final String url, final ImageView view, WXImageQuality quality,
                         final WXImageStrategy strategy) {

        WXSDKManager.getInstance().postOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A view without layout params is skipped entirely, and no listener callback is
                // made.
                if (view == null || view.getLayoutParams() == null) {
                    return;
                }

                // An empty URL clears the current image, again without notifying the listener.
                if (TextUtils.isEmpty(url)) {
                    view.setImageDrawable(null);
                    return;
                }

                String final_url;

                if (url.startsWith("//")) {
                    final_url = "http:" + url;
                } else {
                    final_url = url;
                }

                // strategy must be non-null, since its placeHolder is read here unconditionally.
                if (!TextUtils.isEmpty(strategy.placeHolder)) {
                    // The placeholder loads at immediate priority with no animation, through the
                    // application context, so it is not tied to the view's lifecycle.
                    RequestOptions requestOptions = new RequestOptions().priority(Priority.IMMEDIATE).dontAnimate();
                    final SimpleTarget<BitmapDrawable> target = new SimpleTarget<BitmapDrawable>() {

                        @Override
                        public void onResourceReady(BitmapDrawable resource, Transition<? super BitmapDrawable> glideAnimation) {
                            // The placeholder is applied only if nothing is shown yet, so a main
                            // image that finished first is not overwritten.
                            if (view.getDrawable() == null) {
                                Bitmap bitmap = resource.getBitmap();
                                view.setImageBitmap(bitmap);
                            }
                        }
                    };
                    Glide.with(WXEnvironment.getApplication()).load(strategy.placeHolder).apply(requestOptions).into(target);
                }

                RequestManager manager;
                // When the view has no context, or its Activity is finishing, the request is bound
                // to the application rather than to that Activity's lifecycle.
                if (view.getContext() == null || (view.getContext() instanceof Activity && ((Activity) view.getContext()).isFinishing())) {
                    manager = Glide.with(WXEnvironment.getApplication());
                } else {
                    manager = Glide.with(view.getContext());
                }

                boolean isGif = false;
                try {
                    // Only the encoded path is tested, so "a.gif?x=1" is treated as a GIF, while
                    // an upper-case ".GIF" suffix falls back to the regular drawable load.
                    String endcodedPath = Uri.parse(final_url).getEncodedPath();
                    if (endcodedPath != null && endcodedPath.endsWith(".gif")) {
                        isGif = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (isGif) {
                    // asGif decodes the result as a GifDrawable, so the animation plays in the
                    // view.
                    manager.asGif().load(final_url)
                            .listener(new RequestListener<GifDrawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                    if (strategy.getImageListener() != null) {
                                        strategy.getImageListener().onImageFinish(url, view, false, null);
                                    }
                                    // Returning false keeps Glide's default handling, so the
                                    // target view is still updated after the listener runs.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                    if (strategy.getImageListener() != null) {
                                        strategy.getImageListener().onImageFinish(url, view, true, null);
                                    }
                                    return false;
                                }
                            })
                            .into(view);
                } else {
                    // Non-GIF URLs load as a generic Drawable and report to the strategy listener
                    // in the same way as the GIF branch.
                    manager.load(final_url)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    if (strategy.getImageListener() != null) {
                                        strategy.getImageListener().onImageFinish(url, view, false, null);
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    if (strategy.getImageListener() != null) {
                                        strategy.getImageListener().onImageFinish(url, view, true, null);
                                    }
                                    return false;
                                }
                            })
                            .into(view);
                }
            }
        }, 0);
    }
}
