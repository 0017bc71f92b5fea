// Stand-in for Glide 4's MultiModelLoaderFactory (com.github.bumptech.glide): handed to factories; this
// stand-in builds no other loaders through it.
package com.bumptech.glide.load.model;

public final class MultiModelLoaderFactory {
}
