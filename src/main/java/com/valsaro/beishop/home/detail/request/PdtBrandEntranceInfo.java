/*
 * Gson model of a brand entrance block. Top-level fields each map one JSON key and are often
 * renamed, for example total_count_desc to saleInfo. Three nested classes describe the
 * brand_super, brand_flash and brand_story_desc sub-objects.
 */
package com.valsaro.beishop.home.detail.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.beishop.bdbase.model.RecomItemModel;

import java.util.List;

public class PdtBrandEntranceInfo extends MineBexBaseModel {

    @SerializedName("icon")
    public IconPromotion titleTagIcon;
    @SerializedName("logo")
    public String logo;
    @SerializedName("name")
    public String name;
    @SerializedName("cat_rank")
    public String mCatRank;
    @SerializedName("brand_super")
    public BrandSuper mBrandSuper;
    @SerializedName("total_count_desc")
    public String saleInfo;
    /**
     * The key is plural, but the field is a single JumpInfoModel, so Gson expects a JSON object
     * here rather than an array.
     */
    @SerializedName("jump_infos")
    public JumpInfoModel jumpInfo;
    @SerializedName("brand_story_desc")
    public BrandStoryDesc mBrandStoryDesc;
    @SerializedName("brand_flash")
    public BrandFlash mBrandFlash;

    @SerializedName("cooperation")
    public boolean cooperation;
    @SerializedName("cooperation_title")
    public String mCooperationTitle;

    /**
     * begin and end are read as longs, and the two icon size fields take their values from
     * differently named keys, "height" and "icon_width".
     */
    public static class BrandSuper extends MineBexBaseModel {
        @SerializedName("image")
        public String image;
        @SerializedName("target")
        public String target;
        @SerializedName("begin")
        public long begin;
        @SerializedName("end")
        public long end;
        @Expose
        @SerializedName("height")
        public int mIconHeight;
        @Expose
        @SerializedName("icon_width")
        public int mIconWidth;
    }

    public static class BrandFlash extends MineBexBaseModel {
        @SerializedName("logo")
        public String logo;
        @SerializedName("target")
        public String target;
        @SerializedName("promotion")
        public String promotion;
        /**
         * Each element of the flash_items array is parsed into a RecomItemModel.
         */
        @SerializedName("flash_items")
        public List<RecomItemModel> mRecomItemModels;
    }

    public static class BrandStoryDesc extends MineBexBaseModel {
        @SerializedName("text")
        public String text;
        @SerializedName("img")
        public String img;
    }
}
