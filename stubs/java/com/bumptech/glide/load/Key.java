// Stand-in for Glide 4's Key (com.github.bumptech.glide): identifies the data a loader fetches.
package com.bumptech.glide.load;

/**
 * Declares nothing; Glide's Key has updateDiskCacheKey.
 */
public interface Key {
}
