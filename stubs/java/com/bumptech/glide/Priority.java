// Stand-in for Glide 4's Priority (com.github.bumptech.glide).
package com.bumptech.glide;

public enum Priority {
    /**
     * Glide also has HIGH and LOW.
     */
    IMMEDIATE, NORMAL
}
