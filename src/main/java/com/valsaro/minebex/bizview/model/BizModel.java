/*
 * Deserialized list entry with a type string and one field per section kind, each read from its
 * own JSON key. It also keeps a map of analytics values that code fills through putAnalyseInfo.
 */
package com.valsaro.minebex.bizview.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.HashMap;
import java.util.List;

public class BizModel extends MineBexBaseModel implements BizEntity{

    private HashMap<String, Object> mMap = new HashMap<>();

    public HashMap<String, Object> getAnalyseData() {
        return mMap;
    }

    public void putAnalyseInfo(String key, Object value) {
        // Skips an empty key, a null value, or a value whose toString is empty, so
        // putAnalyseInfo("pos", "") stores nothing; a repeated key replaces the earlier value.
        if (TextUtils.isEmpty(key) || value == null || TextUtils.isEmpty(value.toString())) {
            return;
        }
        mMap.put(key, value);
    }

    @SerializedName("type")
    public String type;

    @SerializedName("type_icon_ad")
    public IconModel iconModel;

    @SerializedName("type_three_block_ad")
    public List<Ads> threeBlockAds;

    @SerializedName("type_autumn")
    public AutumnItemModel autumnModel;

    @SerializedName("type_title")
    public ComboTitleModel titleModel;

    @SerializedName("type_poster")
    public PosterModel posterModel;

    @SerializedName("type_bundle_line")
    public LineModel lineModel;

    @SerializedName("type_hotspot_ad")
    public List<Ads> hotspotAds;

    @SerializedName("type_img_banner")
    public ImageBannerModel imageBannerModel;
}
