// Stand-in for Glide 4 (com.github.bumptech.glide): the sources call it through shrunk names no release
// has. Loads an image model (URL, file, content Uri) through the registered model loader (the app's
// OkHttp fetcher) or plain HTTP, with a disk and a memory cache, decodes it off the main thread and
// hands it to the target on the main thread. Modules come from the manifest's GlideModule meta-data.
package com.bumptech.glide;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.a.f;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class Glide {
    private static volatile Glide glide;

    final Context context;
    final Registry registry = new Registry();
    final RequestOptions defaultRequestOptions;
    final int logLevel;
    final ExecutorService executor = Executors.newFixedThreadPool(4);
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The memory cache holds an eighth of the heap, counted in KB; Glide sizes it from screen size
     * and memory class instead.
     */
    final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8192)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount() / 1024;
        }
    };
    private final File diskCacheDir;
    private final long diskCacheSize;

    Glide(Context context, GlideBuilder builder) {
        this.context = context;
        defaultRequestOptions = builder.defaultRequestOptions != null ? builder.defaultRequestOptions : new RequestOptions();
        logLevel = builder.logLevel;
        f cache = builder.diskCacheFactory != null ? builder.diskCacheFactory : builder.h;
        if (cache == null) cache = new f(context, "image_manager_disk_cache", 250 * 1024 * 1024);
        diskCacheDir = cache.getCacheDirectory();
        diskCacheSize = cache.size;
    }

    static Glide get(Context context) {
        if (glide == null) {
            synchronized (Glide.class) {
                if (glide == null) {
                    Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                    List<GlideModule> modules = manifestModules(app);
                    GlideBuilder builder = new GlideBuilder();
                    for (GlideModule module : modules) module.applyOptions(app, builder);
                    Glide created = new Glide(app, builder);
                    for (GlideModule module : modules) module.registerComponents(app, created, created.registry);
                    glide = created;
                }
            }
        }
        return glide;
    }

    /** Modules named by <meta-data android:name="class" android:value="GlideModule"/>; an AppGlideModule
     * among them that turns manifest parsing off keeps the other modules out. */
    private static List<GlideModule> manifestModules(Context context) {
        List<GlideModule> modules = new ArrayList<>();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta == null) return modules;
            for (String name : meta.keySet()) {
                if ("GlideModule".equals(meta.get(name))) modules.add((GlideModule) Class.forName(name).newInstance());
            }
        } catch (Exception e) {
            throw new IllegalStateException("Unable to load Glide modules", e);
        }
        for (GlideModule module : modules) {
            // An AppGlideModule is found in the manifest here; Glide finds it as a generated class
            // and reads the manifest only if that module allows it.
            if (module instanceof AppGlideModule && !((AppGlideModule) module).isManifestParsingEnabled()) {
                return new ArrayList<GlideModule>(Arrays.asList(module));
            }
        }
        return modules;
    }

    public static RequestManager with(Context context) {
        return new RequestManager(get(context), null, null, context);
    }

    public static RequestManager a(FragmentActivity activity) {
        return with(activity);
    }

    public static RequestManager b(Context context) {
        return with(context);
    }

    /** The bytes of the model: from the disk cache, else fetched (and then cached). */
    byte[] fetch(String model, RequestOptions options, int width, int height) throws Exception {
        boolean remote = model.startsWith("http://") || model.startsWith("https://");
        if (!remote) {
            Uri uri = Uri.parse(model);
            InputStream in = uri.getScheme() != null ? context.getContentResolver().openInputStream(uri) : new FileInputStream(model);
            return readAll(in);
        }
        // Only http(s) models use the disk cache here, keyed by the MD5 of the URL string alone;
        // Glide's keys also take a signature.
        File cached = new File(diskCacheDir, md5(model));
        if (cached.isFile()) {
            cached.setLastModified(System.currentTimeMillis());
            return readAll(new FileInputStream(cached));
        }
        GlideUrl url = new GlideUrl(model);
        ModelLoader<GlideUrl, InputStream> loader = registry.getLoader(GlideUrl.class, InputStream.class);
        byte[] data = loader != null && loader.handles(url)
                ? fetch(loader.buildLoadData(url, width, height, new Options()).fetcher, options.getPriority())
                : readAll(openHttp(url));
        writeToDiskCache(cached, data);
        return data;
    }

    private static byte[] fetch(DataFetcher<InputStream> fetcher, Priority priority) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final Object[] result = new Object[1];
        fetcher.loadData(priority, new DataFetcher.DataCallback<InputStream>() {
            @Override
            public void onDataReady(InputStream data) {
                result[0] = data;
                done.countDown();
            }

            @Override
            public void onLoadFailed(Exception e) {
                result[0] = e;
                done.countDown();
            }
        });
        try {
            if (!done.await(60, TimeUnit.SECONDS)) {
                fetcher.cancel();
                throw new IOException("timed out");
            }
            if (result[0] instanceof Exception) throw (Exception) result[0];
            if (result[0] == null) throw new IOException("no data");
            return readAll((InputStream) result[0]);
        } finally {
            fetcher.cleanup();
        }
    }

    private static InputStream openHttp(GlideUrl url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url.a()).openConnection();
        for (java.util.Map.Entry<String, String> header : url.getHeaders().entrySet()) {
            connection.addRequestProperty(header.getKey(), header.getValue());
        }
        int code = connection.getResponseCode();
        if (code / 100 != 2) throw new com.bumptech.glide.load.HttpException(connection.getResponseMessage(), code);
        return connection.getInputStream();
    }

    private synchronized void writeToDiskCache(File file, byte[] data) {
        diskCacheDir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            Log.w("Glide", "disk cache write failed", e);
            return;
        }
        File[] files = diskCacheDir.listFiles();
        if (files == null) return;
        long total = 0;
        for (File f : files) total += f.length();
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < files.length && total > diskCacheSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16384];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(s.hashCode());
        }
    }
}
