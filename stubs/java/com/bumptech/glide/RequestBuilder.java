// Stand-in for Glide 4's RequestBuilder (com.github.bumptech.glide), with the shrunk aliases the sources
// call: a(String) = load, a(RequestOptions) = apply, a(ImageView) = into, a(int, int) = submit, a() = clone.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class RequestBuilder<TranscodeType> implements Cloneable {
    private final Glide glide;
    private final Class<TranscodeType> transcodeClass;
    private final Context context;
    private RequestOptions options;
    private String model;
    private RequestListener<TranscodeType> listener;

    protected RequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        this.glide = glide;
        this.transcodeClass = transcodeClass;
        this.context = context;
        options = requestManager.getRequestOptions().b();
    }

    public RequestBuilder<TranscodeType> load(String model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<TranscodeType> a(String model) {
        return load(model);
    }

    public RequestBuilder<TranscodeType> apply(RequestOptions requestOptions) {
        options = options.b().apply(requestOptions);
        return this;
    }

    public RequestBuilder<TranscodeType> a(RequestOptions requestOptions) {
        return apply(requestOptions);
    }

    public RequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        listener = requestListener;
        return this;
    }

    @SuppressWarnings("unchecked")
    public RequestBuilder<TranscodeType> a() {
        try {
            RequestBuilder<TranscodeType> copy = (RequestBuilder<TranscodeType>) super.clone();
            copy.options = options.b();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public ViewTarget<ImageView, TranscodeType> into(ImageView view) {
        ViewTarget<ImageView, TranscodeType> target = new ViewTarget<>(view);
        int width = view.getWidth(), height = view.getHeight();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        // Glide waits for layout to learn the view's size; this stub falls back at once to layout
        // params, then the screen size.
        if (width <= 0) width = lp != null && lp.width > 0 ? lp.width : dm.widthPixels;
        if (height <= 0) height = lp != null && lp.height > 0 ? lp.height : dm.heightPixels;
        start(target, width, height);
        return target;
    }

    public void a(ImageView view) {
        into(view);
    }

    /** Any target (the sources hand Drawable targets BitmapDrawable ones too). */
    public <Y extends Target<?>> Y into(Y target) {
        // Glide asks the target for its size; this stub always uses the screen size.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        start(target, dm.widthPixels, dm.heightPixels);
        return target;
    }

    /** Loads on a worker thread; get() blocks until the resource is there. */
    public Future<TranscodeType> a(final int width, final int height) {
        return glide.executor.submit(new Callable<TranscodeType>() {
            @Override
            public TranscodeType call() throws Exception {
                return transcodeClass.cast(load(width, height, new DataSource[1]));
            }
        });
    }

    private void start(final Target<?> target, final int viewWidth, final int viewHeight) {
        final Object token = new Object();
        if (target instanceof ViewTarget) ((ViewTarget<?, ?>) target).setRequest(token);
        final int width = options.getOverrideWidth() != 0 ? options.getOverrideWidth() : viewWidth;
        final int height = options.getOverrideHeight() != 0 ? options.getOverrideHeight() : viewHeight;
        Bitmap cached = model == null ? null : glide.memoryCache.get(memoryKey(width, height));
        if (cached != null && !GifDrawable.class.equals(transcodeClass)) {
            deliver(target, token, new BitmapDrawable(context.getResources(), cached), DataSource.MEMORY_CACHE, null);
            return;
        }
        target.onLoadStarted(null);
        glide.executor.execute(new Runnable() {
            @Override
            public void run() {
                Object resource = null;
                Exception error = null;
                DataSource[] source = new DataSource[1];
                try {
                    resource = load(width, height, source);
                } catch (Exception e) {
                    error = e;
                    if (glide.logLevel <= Log.WARN) Log.w("Glide", "Load failed for " + model, e);
                }
                final Object r = resource;
                final Exception e = error;
                glide.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(target, token, r, source[0], e);
                    }
                });
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void deliver(Target target, Object token, Object resource, DataSource source, Exception error) {
        if (target instanceof ViewTarget && ((ViewTarget<?, ?>) target).getRequest() != token) return;
        if (resource == null) {
            if (listener == null || !listener.onLoadFailed(new GlideException("Failed to load resource", error), model, (Target<TranscodeType>) target, true)) {
                target.onLoadFailed(null);
            }
            return;
        }
        if (listener != null && listener.onResourceReady((TranscodeType) resource, model, (Target<TranscodeType>) target, source, true)) return;
        target.onResourceReady(resource, null);
        if (resource instanceof Animatable) ((Animatable) resource).start();
    }

    private String memoryKey(int width, int height) {
        return model + "|" + width + "x" + height + "|" + options.getTransformKey();
    }

    /** Fetches and decodes: a GIF stays animated where a GifDrawable may be returned. */
    private Object load(int width, int height, DataSource[] source) throws Exception {
        if (model == null) throw new IllegalArgumentException("model is null");
        String key = memoryKey(width, height);
        boolean gifOnly = GifDrawable.class.equals(transcodeClass);
        Bitmap cached = gifOnly ? null : glide.memoryCache.get(key);
        if (cached != null) {
            source[0] = DataSource.MEMORY_CACHE;
            return new BitmapDrawable(context.getResources(), cached);
        }
        source[0] = DataSource.REMOTE;
        byte[] data = glide.fetch(model, options, width, height);
        boolean gif = data.length > 3 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F';
        if (gifOnly || gif && options.isAnimated() && transcodeClass.isAssignableFrom(GifDrawable.class)) {
            if (!gif) throw new IllegalStateException("not a GIF: " + model);
            return GifDrawable.decode(data);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inPreferredConfig = Bitmap.Config.ARGB_8888;
        decode.inSampleSize = 1;
        if (width != Target.SIZE_ORIGINAL && height != Target.SIZE_ORIGINAL) {
            // This stub only samples by powers of two, with no exact scaling as in Glide:
            // 4000x3000 into 1000x700 gives sample 4, a 1000x750 bitmap.
            while (bounds.outWidth / (decode.inSampleSize * 2) >= width && bounds.outHeight / (decode.inSampleSize * 2) >= height) {
                decode.inSampleSize *= 2;
            }
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decode);
        if (bitmap == null) throw new IllegalStateException("cannot decode " + model);
        bitmap = options.transform(bitmap);
        glide.memoryCache.put(key, bitmap);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
