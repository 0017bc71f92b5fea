package com.valsaro.minebex.imageloader;

/**
 * Named size classes of a load (see ImageRequest.imageType); TYPE_n stands for imageType n.
 */
public final class ImageOptions {
    /**
     * Not digits, so prepare leaves imageType unset for it.
     */
    public static final String TYPE_BITMAP = "bitmap";
    public static final String TYPE_2 = "2";
    public static final String TYPE_3 = "3";
    public static final String TYPE_4 = "4";
    public static final String TYPE_5 = "5";
    public static final String TYPE_6 = "6";
    public static final String TYPE_7 = "7";
    public static final String TYPE_8 = "8";

    /**
     * Size class 2, longest side 240px; TYPE_3 is 480px, TYPE_4 640px, TYPE_5 1080px.
     */
    public static final String ICON = TYPE_2;
    public static final String AVATAR = TYPE_2;
    public static final String AVATAR_CIRCLE = TYPE_2;
    public static final String DEFAULT = TYPE_3;
    public static final String DEFAULT_PLACEHOLDER = TYPE_3;
    public static final String PRODUCT = TYPE_3;
    public static final String PRODUCT_IMG = TYPE_3;
    public static final String PRODUCT_PLACEHOLDER = TYPE_3;
    public static final String REMOTE = TYPE_3;
    public static final String NETWORK = TYPE_3;
    public static final String CDN = TYPE_4;
    public static final String CDN_IMAGE = TYPE_4;
    public static final String CDN_AVATAR = TYPE_4;
    public static final String CDN_OPTIONS = TYPE_4;
    public static final String LARGE_SIZE = TYPE_5;
    public static final String COVER = TYPE_5;

    /** CDN size suffix for a shared full-width image. */
    public static final String URL_SUFFIX = "!750x750.jpg";
}
