package com.valsaro.minebex.ad;

import com.valsaro.android.ads.AdsResult;

import java.util.List;

/**
 * Typed wrapper that fixes the item type of AdsResult to Ads.
 */
public final class AdsPageList extends AdsResult<Ads> {
    /** The same ads, ad type and data key under the names the pages read them by. */
    public final List<Ads> ads, mAds, data, adsList;
    public final int type, adsType, sceneType;
    public final String tag;

    public AdsPageList(int adId, List<Ads> adses, String dataKey) {
        this(new AdsResult<Ads>(adId, adses, dataKey));
    }

    /**
     * Copies fields from an untyped result, including dataMap, which the three-argument
     * constructor does not pass on.
     */
    public AdsPageList(AdsResult result) {
        super(result.adId, result.items, result.dataKey, result.dataMap);
        ads = mAds = data = adsList = items;
        type = adsType = sceneType = adId;
        tag = dataKey;
    }
}
