/*
 * Plain mutable holder pairing an ad type with an on/off flag.
 */
package com.valsaro.minebex.utils;

public final class AdsConfig {

    public AdsNewManager.AdsType adsType;
    public boolean enabled;
}
