/*
 * Glide module that registers no extra components. In applyOptions it assigns the builder an
 * object made from the context, the name "glide" and 52,428,800 bytes (50 × 1024 × 1024).
 */
package com.valsaro.beishop.bdbase;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;

public class BdOkhttpGlideModule implements GlideModule {

  @Override public final void registerComponents(Context context, Glide glide, Registry registry) {
  }

  @Override public final void applyOptions(Context context, GlideBuilder builder) {
    // 缓存名 "glide"，大小 50MB
    builder.h = new com.bumptech.glide.load.engine.a.f(context, "glide", 50 * 1024 * 1024);
  }
}
