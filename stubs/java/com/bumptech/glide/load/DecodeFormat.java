// Stand-in for Glide 4's DecodeFormat (com.github.bumptech.glide): this stand-in always decodes ARGB_8888.
package com.bumptech.glide.load;

public enum DecodeFormat {
    /**
     * Glide also has PREFER_RGB_565 and DEFAULT.
     */
    PREFER_ARGB_8888
}
