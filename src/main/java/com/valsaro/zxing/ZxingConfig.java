package com.valsaro.zxing;

/**
 * Scan screen resources, set by the app at start-up; 0 shows no tip image or text.
 */
public final class ZxingConfig {
    /**
     * Static and read in CaptureActivity.onCreate, so set before the scan screen opens.
     */
    public static int tipsImageResId;
    public static int tipsTextResId;
}
