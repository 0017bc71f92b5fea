package com.valsaro.minebex.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.valsaro.minebex.imageloader.okhttp.ImageOkHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;

/**
 * One image load: the source (http(s), file://, a path, content:// or android.resource://), how it
 * shows (size class, shape, placeholders) and who hears of it. The bytes are read off the main
 * thread, decoded to a Bitmap sampled to the size class, and handed over on the main thread.
 */
public class ImageRequest {
    public static boolean DEBUG;
    /** App-wide defaults: placeholder while loading, image for an empty url, on failure, while held by pause. */
    public static int placeholderResId;
    public static int emptyResId;
    public static int errorResId;
    public static int loadingResId;
    /** Priority of requests that set none. */
    public static int defaultPriority;

    /** Three loader threads; a waiting load with a higher priority runs first. */
    static final ExecutorService executor = new ThreadPoolExecutor(3, 3, 0, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
    static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The request each view shows last, so a late result of an older request is dropped. */
    private static final Map<View, ImageRequest> viewRequests = new WeakHashMap<>();
    /** Longest side in px for size classes 2..8 (icon/avatar, product, ..., full screen). */
    private static final int[] MAX_SIDES = {240, 480, 640, 1080, 1280, 1440, 1920};
    private static final int SHAPE_CENTER_CROP = 1, SHAPE_FIT_CENTER = 2, SHAPE_CIRCLE = 3;

    protected final Context context;
    public String url;
    /** 0: the default placeholder; a drawable id; negative: no placeholder, the view keeps what it shows. */
    public int placeholderRes;
    /** 0: the default error image; a drawable id; negative: none. */
    public int errorRes;
    /** Size class 2..8 (ImageOptions.TYPE_n); -1 keeps the original size. */
    public int imageType;
    /** Loads with a higher priority start first; 0 takes the default. */
    public int priority;
    /** CDN size suffix appended to an http url, e.g. "!750x350.jpg". */
    public String urlSuffix;
    /** A named size class (ImageOptions), used when imageType is not set. */
    public String options;
    /** An ImageLoadListener2 or an ImageLoadListener. */
    public Object listener;
    /** Corner radius in px; above 0 the image gets rounded corners. */
    public float cornerRadius;
    /** Integer.MIN_VALUE keeps the original size, as asOriginal(). */
    public int overrideSize;
    private int shape;
    private boolean animate = true;
    private int width;
    private int height;

    public ImageRequest(Object owner) {
        context = ImageEnv.contextOf(owner);
    }

    public ImageRequest load(String url) {
        this.url = url;
        return this;
    }

    public ImageRequest listener(Object listener) {
        this.listener = listener;
        return this;
    }

    public ImageRequest placeholder(int resId) {
        placeholderRes = resId;
        return this;
    }

    /** Settles the size class; into() and fetch() call it too. */
    public ImageRequest prepare() {
        if (imageType == 0 && options != null && TextUtils.isDigitsOnly(options)) {
            imageType = Integer.parseInt(options);
        }
        if (priority == 0) {
            priority = defaultPriority;
        }
        if (overrideSize == Integer.MIN_VALUE) {
            imageType = -1;
        }
        return this;
    }

    public ImageRequest centerCrop() {
        shape = SHAPE_CENTER_CROP;
        return this;
    }

    public ImageRequest fitCenter() {
        shape = SHAPE_FIT_CENTER;
        return this;
    }

    public ImageRequest circleCrop() {
        shape = SHAPE_CIRCLE;
        return this;
    }

    public ImageRequest rounded() {
        if (cornerRadius <= 0 && context != null) {
            cornerRadius = 4 * context.getResources().getDisplayMetrics().density;
        }
        return this;
    }

    /** Results are always bitmaps; kept for the callers that ask for one. */
    public ImageRequest asBitmap() {
        return this;
    }

    public ImageRequest dontAnimate() {
        animate = false;
        return this;
    }

    public ImageRequest asThumbnail() {
        imageType = 2;
        return this;
    }

    public ImageRequest asOriginal() {
        imageType = -1;
        return this;
    }

    /** Small icons and tags: no placeholder, whole image shown. */
    public ImageRequest withIconStyle() {
        placeholderRes = Integer.MIN_VALUE;
        return fitCenter();
    }

    public ImageRequest withProductStyle() {
        imageType = 3;
        return centerCrop();
    }

    public ImageRequest withoutPlaceholder() {
        placeholderRes = Integer.MIN_VALUE;
        return this;
    }

    public ImageRequest resize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public void into(final ImageView view) {
        if (view == null) {
            return;
        }
        prepare();
        viewRequests.put(view, this);
        if (TextUtils.isEmpty(url)) {
            show(view, emptyResId);
            failed(view, "empty url");
            return;
        }
        started(view);
        Bitmap cached = memoryCache.get(key());
        if (cached != null) {
            succeeded(view, cached);
            return;
        }
        show(view, placeholderRes != 0 ? placeholderRes : placeholderResId);
        if (width <= 0 && height <= 0 && imageType != -1) {
            width = view.getWidth();
            height = view.getHeight();
        }
        Runnable load = task(view);
        if (!ImageLoader.hold(context, load)) {
            executor.execute(load);
        } else if (placeholderRes >= 0) {
            show(view, loadingResId);
        }
    }

    /** Loads without a view; the result goes to the listener. */
    public void fetch() {
        prepare();
        if (TextUtils.isEmpty(url)) {
            failed(null, "empty url");
            return;
        }
        started(null);
        final Bitmap cached = memoryCache.get(key());
        if (cached != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    succeeded(null, cached);
                }
            });
        } else {
            Runnable load = task(null);
            if (!ImageLoader.hold(context, load)) {
                executor.execute(load);
            }
        }
    }

    /** Loads on the calling thread (not the main one); null on failure. */
    public Bitmap getSync() {
        prepare();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Bitmap bitmap = memoryCache.get(key());
        try {
            if (bitmap == null) {
                bitmap = decode();
                memoryCache.put(key(), bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public Drawable getDrawable() {
        Bitmap bitmap = getSync();
        return bitmap == null || context == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    /** A load that the executor's queue orders by priority. */
    private abstract class Task implements Runnable, Comparable<Task> {
        @Override
        public int compareTo(Task other) {
            return other.priority() - priority();
        }

        int priority() {
            return priority;
        }
    }

    private Runnable task(final View view) {
        return new Task() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String error = null;
                try {
                    bitmap = decode();
                } catch (Throwable e) {
                    error = String.valueOf(e);
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
                final Bitmap result = bitmap;
                final String reason = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null && viewRequests.get(view) != ImageRequest.this) {
                            return;
                        }
                        if (result == null) {
                            if (view instanceof ImageView) {
                                show((ImageView) view, errorRes != 0 ? errorRes : errorResId);
                            }
                            failed(view, reason);
                        } else {
                            memoryCache.put(key(), result);
                            succeeded(view, result);
                        }
                    }
                });
            }
        };
    }

    private String key() {
        return url + urlSuffix + '#' + imageType + '#' + shape + '#' + cornerRadius + '#' + width + 'x' + height;
    }

    private Bitmap decode() throws IOException {
        byte[] data = read();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        // the target: the given size or the view's, else the size class, else at most 2048 px
        int targetWidth = width > 0 || height > 0 ? width
                : imageType >= 2 && imageType <= 8 ? MAX_SIDES[imageType - 2] : 2048;
        int targetHeight = width > 0 || height > 0 ? height : targetWidth;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (imageType != -1 && bounds.outWidth / (options.inSampleSize * 2) >= targetWidth
                && bounds.outHeight / (options.inSampleSize * 2) >= targetHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            throw new IOException("not an image: " + url);
        }
        if (shape == SHAPE_CIRCLE || cornerRadius > 0) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            int w = shape == SHAPE_CIRCLE ? side : bitmap.getWidth();
            int h = shape == SHAPE_CIRCLE ? side : bitmap.getHeight();
            Bitmap shaped = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            android.graphics.Matrix shift = new android.graphics.Matrix();
            shift.setTranslate((w - bitmap.getWidth()) / 2f, (h - bitmap.getHeight()) / 2f);
            shader.setLocalMatrix(shift);
            paint.setShader(shader);
            float radius = shape == SHAPE_CIRCLE ? side / 2f : cornerRadius;
            new Canvas(shaped).drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
            bitmap = shaped;
        }
        return bitmap;
    }

    private byte[] read() throws IOException {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            String source = urlSuffix != null ? url + urlSuffix : url;
            Response response = ImageOkHttpClient.get().newCall(new Request.Builder().url(source).build()).execute();
            try {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + url);
                }
                return response.body().bytes();
            } finally {
                response.close();
            }
        }
        InputStream in;
        if (url.startsWith("file://")) {
            in = new FileInputStream(Uri.parse(url).getPath());
        } else if (url.startsWith("/")) {
            in = new FileInputStream(url);
        } else if (context != null) {
            in = context.getContentResolver().openInputStream(Uri.parse(url));
        } else {
            throw new IOException("no context for " + url);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static void show(ImageView view, int resId) {
        if (resId > 0) {
            view.setImageResource(resId);
        } else if (resId == 0) {
            view.setImageDrawable(null);
        }
    }

    private void started(View view) {
        if (listener instanceof ImageLoadListener2) {
            ((ImageLoadListener2) listener).onLoadStarted(view);
        } else if (listener instanceof ImageLoadListener) {
            ((ImageLoadListener) listener).onLoadStarted();
        }
    }

    private void succeeded(View view, Bitmap bitmap) {
        if (view instanceof ImageView && !ImageEnv.isGone(context)) {
            ImageView imageView = (ImageView) view;
            if (imageView.getScaleType() == ImageView.ScaleType.MATRIX) {
                // the view places the image itself (zoomable views)
            } else if (shape == SHAPE_CENTER_CROP) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else if (shape == SHAPE_FIT_CENTER) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            imageView.setImageBitmap(bitmap);
            if (animate) {
                AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
                fadeIn.setDuration(200);
                imageView.startAnimation(fadeIn);
            }
        }
        if (listener instanceof ImageLoadListener2) {
            ((ImageLoadListener2) listener).onLoadSuccessed(view, url, bitmap);
        } else if (listener instanceof ImageLoadListener) {
            ((ImageLoadListener) listener).onLoadSucceed(url, bitmap);
        }
    }

    private void failed(View view, String reason) {
        if (listener instanceof ImageLoadListener2) {
            ((ImageLoadListener2) listener).onLoadFailed(view, url, reason);
        } else if (listener instanceof ImageLoadListener) {
            ((ImageLoadListener) listener).onLoadFailed(url);
        }
    }
}
