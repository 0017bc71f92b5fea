// Stand-in for Glide 4's DataSource (com.github.bumptech.glide): where a resource came from.
package com.bumptech.glide.load;

public enum DataSource {
    /**
     * Glide also has LOCAL and the two disk cache sources.
     */
    REMOTE, MEMORY_CACHE
}
