package com.valsaro.minebex.ad;

import com.valsaro.minebex.utils.AdsNewManager;

import java.util.List;

/**
 * EventBus event about loaded ads: a load result by type, or the ads of a tab.
 */
public class AdsEvent {
    /**
     * success and adsType describe a load result; tabType and items describe a tab's ads.
     */
    public boolean success;
    public AdsNewManager.AdsType adsType;
    public int tabType;
    public List<Ads> items;
}
