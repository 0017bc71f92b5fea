package com.valsaro.android.hbvideoplayer.display;

/**
 * Holds only constants.
 */
public final class PlayerConstants {
  /**
   * Video aspect ratio modes used by {@link VideoSizeMeasurer}.
   */
  public static final class AspectRatio {
    /**
     * Without changing the aspect ratio, scaling the video to fit within the parent container at its maximum size.
     */
    public static final int ASPECT_BEST_FIT_PARENT = 0;

    /**
     * Without changing the aspect ratio, scaling the video to cover the parent container; one edge may exceed it.
     */
    public static final int ASPECT_FILL_PARENT = 1;

    /**
     * With the video's aspect ratio, scaling the video at maximum size, such that both dimensions
     * (width and height) of the video are equal to or less than the corresponding dimensions of the
     * parent container.
     */
    public static final int ASPECT_WRAP_CONTENT = 2;

    /**
     * The parent's measure specs are taken as they are.
     */
    public static final int ASPECT_MATCH_PARENT = 3;

    /**
     * Fits the video within the parent with a 16:9 aspect ratio (9:16 when rotated by 90 or 270 degrees).
     */
    public static final int ASPECT_16_9 = 4;

    /**
     * Fits the video within the parent with a 4:3 aspect ratio (3:4 when rotated by 90 or 270 degrees).
     */
    public static final int ASPECT_4_3 = 5;
  }
}
