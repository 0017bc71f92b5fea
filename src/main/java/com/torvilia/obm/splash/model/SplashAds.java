/*
 * Gson wrapper for the splash-ad response; SplashAdsResponseCallback reads its modelList.
 */
package com.torvilia.obm.splash.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SplashAds extends MineBexBaseModel {

    @SerializedName("shemore_3s")
    public List<Ads> modelList;
}
