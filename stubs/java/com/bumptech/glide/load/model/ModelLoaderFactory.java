// Stand-in for Glide 4's ModelLoaderFactory (com.github.bumptech.glide).
package com.bumptech.glide.load.model;

public interface ModelLoaderFactory<T, Y> {

    ModelLoader<T, Y> build(MultiModelLoaderFactory multiFactory);

    void teardown();
}
