/*
 * Glide application module that sets global defaults when Glide is built and routes GlideUrl
 * loading to this package's OkHttp loader. applyOptions sets the default decode format, the log
 * level under debug, the view tag id and a 250 MB "glide" disk cache. registerComponents registers
 * OkHttpGlideUrlLoader.Factory for GlideUrl to InputStream. When ImageLoader.webpEnabled is set,
 * it also hands the registry to the WebP integration's c.
 */
package com.valsaro.minebex.imageloader.okhttp;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.R;

import java.io.InputStream;

/**
 * GlideModule是一个附加模块，负责替换Glide的组件（如网络模块），翻看Glide源码可发现一些系统设置也可在这里完成：
 */
public class OkHttpAppGlideModule extends AppGlideModule {
    /**
     * 262144000 = 250 × 1024 × 1024 bytes.
     */
    private int maxDiskCacheSize = 262144000; // 默认250M

    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        //默认用ARGB_8888编码。
        RequestOptions defaultOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .c();
        // Replaces any default options already set on the builder.
        builder.defaultRequestOptions = defaultOptions;

        // Log日志
        if (ImageLoader.debugEnabled) {
            builder.setLogLevel(Log.ERROR);
        }

        // 默认情况下，Target 的 Tag 会使用 View 的 View.setTag()，有些项目需要用到这个，就会产生冲突
        // 所以使用自定义 Tag 以避免冲突
        ViewTarget.setTagId(R.id.glide_view_target_id);

        // 设置磁盘缓存
        builder.diskCacheFactory = new com.bumptech.glide.load.engine.a.g(context, "glide", maxDiskCacheSize);
    }

    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        // 注册自定义的HttpDns http客户端(会在异常时回退到系统 http 客户端)
        registry.b(GlideUrl.class, InputStream.class, new OkHttpGlideUrlLoader.Factory());

        //把webp注册给代替
        if (ImageLoader.webpEnabled) {
            com.bumptech.glide.integration.webp.c webpModule = new com.bumptech.glide.integration.webp.c();
            webpModule.a(context, glide, registry);
        }

    }

    @Override
    public final boolean isManifestParsingEnabled() {  // 设置不解析 AndroidManifest
        // Returning false also means any Glide module declared in an AndroidManifest is not
        // applied.
        return false;
    }

}
