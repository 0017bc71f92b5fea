/*
 * Pairs an ad type from MineBexAdsManager with an enabled flag, false by default.
 */
package com.valsaro.minebex.ad;

public final class AdsTypeConfig {
    public boolean enabled;
    public MineBexAdsManager.AdsType type;
}
