/*
 * Cart response in which groups, header and footer stay as raw Gson JsonArray and JsonObject trees
 * for later code to interpret. Alongside them come counts of valid, invalid and pre-sale items,
 * the joined item ids, tips, tracking data, an optional toast and the response status.
 */
package com.valsaro.minebex.cart.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class CartModel extends MineBexBaseModel {

    @Expose
    @SerializedName("groups")
    public JsonArray mGroups;

    @Expose
    @SerializedName("footer")
    public JsonObject mFooter;

    @Expose
    @SerializedName("header")
    public JsonArray mHeaders;

    @Expose
    @SerializedName("invalid_count")
    // 失效商品数量
    public int mInvalidCartCount;

    @Expose
    @SerializedName("valid_count")
    public int mValidCartCount;

    @Expose
    @SerializedName("pre_count")
    public int mPreCartCount;

    @Expose
    @SerializedName("total_item_ids")
    public String mTotalItemIds;

    @Expose
    @SerializedName("block_refresh")
    public String block_refresh;

    /**
     * No annotation, so Gson reads it from the toast key. The Toast fields likewise use their own
     * names as keys, and duration is 0 when absent.
     */
    public Toast toast;

    public static class Toast extends MineBexBaseModel {
        public String title;

        public String sale_ids;

        public int duration;
    }

    /**
     * 数据追踪
     */
    @Expose
    @SerializedName("page_track_data")
    public String mPageTrackData;

    @Expose
    @SerializedName("tips")
    public List<CardTip> mTips;

    @SerializedName("message")
    public String message;

    @SerializedName("success")
    public boolean success;
}
