package com.valsaro.minebex.imageloader.okhttp;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * Glide model loader that fetches GlideUrls through the image OkHttp client.
 */
public final class OkHttpGlideUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    /**
     * Shared image client, so Glide fetches reuse its connection pool and any interceptors it
     * carries.
     */
    private final OkHttpClient client;

    OkHttpGlideUrlLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        // The GlideUrl itself is the cache key; width, height and options do not change the fetch.
        return new LoadData<>(model, new OkHttpDataFetcher(client, model));
    }

    @Override
    public boolean handles(GlideUrl model) {
        // Claims every GlideUrl, so this loader serves all of them once registered.
        return true;
    }

    public static final class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Each build gets the client from ImageOkHttpClient.get(), not a new client.
            return new OkHttpGlideUrlLoader(ImageOkHttpClient.get());
        }

        @Override
        public void teardown() {
        }
    }
}
