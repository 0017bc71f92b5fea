package com.valsaro.android.ads;

/**
 * Cached for a type whose data could not be parsed; fetchAsync sends no callback for it.
 */
public class EmptyAdsResult {
}
