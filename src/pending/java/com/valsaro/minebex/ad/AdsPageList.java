package com.valsaro.minebex.ad;

import com.valsaro.android.ads.AdsResult;

import java.util.List;

/**
 * Typed wrapper that fixes the item type of AdsResult to Ads.
 */
public final class AdsPageList extends AdsResult<Ads> {

    public AdsPageList(int adId, List<Ads> adses, String dataKey) {
        super(adId, adses, dataKey);
    }

    /**
     * Copies fields from an untyped result, including dataMap, which the three-argument
     * constructor does not pass on.
     */
    public AdsPageList(AdsResult result) {
        super(result.adId, result.items, result.dataKey, result.dataMap);
    }
}
