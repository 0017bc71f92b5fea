/*
 * One overseas recommendation block mapped by Gson. It holds the event id, title, stock, brand id,
 * logo and name, a cid, the country's name and two icon URLs, and the list of OverseaItem products
 * shown under it.
 */
package com.valsaro.minebex.module.oversea.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class OverseaRacommendData extends MineBexBaseModel {
    @SerializedName("event_id")
    public int mEventId;

    @SerializedName("title")
    public String mTitle;
    @SerializedName("stock")
    public int mStock;
    @SerializedName("brand_id")
    public int mBrandId;

    @SerializedName("cid")
    public int mCid;
    @SerializedName("brand_logo")
    public String mBrandLogo;

    @SerializedName("country_icon")
    public String mCountryIcon;

    @SerializedName("brand_name")
    public String mBrandName;

    @SerializedName("country_circle_icon")
    public String mCountryCircleIcon;

    /**
     * Null when the JSON has no oversea_items key.
     */
    @SerializedName("oversea_items")
    public List<OverseaItem> mOverseaItems;

    @SerializedName("country_name")
    public String mCountryName;
}
