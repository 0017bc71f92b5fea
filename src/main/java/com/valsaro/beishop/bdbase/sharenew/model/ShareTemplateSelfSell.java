/*
 * Self-sell template read by Gson: four price blocks share the SelfSellPriceModel shape, next to a
 * poster request target, a title block and two share-mode booleans. Each price block carries a
 * min/max range, a hint text, a price and a selected flag.
 */
package com.valsaro.beishop.bdbase.sharenew.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ShareTemplateSelfSell extends MineBexBaseModel{
    @SerializedName("suggest_price")
    public SelfSellPriceModel suggestPrice;

    @SerializedName("custom_price")
    public SelfSellPriceModel customPrice;

    @SerializedName("markup")
    public SelfSellPriceModel markup;

    @SerializedName("markdown")
    public SelfSellPriceModel markdown;

    @SerializedName("target")
    public SharePosterTarget target;

    @SerializedName("is_miniprogram_share")
    public boolean isMiniProgramShare;


    @SerializedName("title")
    public TitleModel title;

    @SerializedName("use_new_wx")
    public boolean useNewWx;
    /**
     * Shared by suggest_price, custom_price, markup and markdown; its int prices default to 0 when
     * missing, so 0 cannot be told apart from absent.
     */
    public static class SelfSellPriceModel extends MineBexBaseModel{
        @SerializedName("min_price")
        public  int   minPrice;
        @SerializedName("max_price")
        public  int   maxPrice;
        @SerializedName("hint_price")
        public String hintPrice;
        @SerializedName("price")
        public int price;
        @SerializedName("selected")
        public boolean selected;
    }

    public static class TitleModel extends MineBexBaseModel{
        @SerializedName("text")
        public String text;
        /**
         * Here target is a plain string, unlike the outer target field, which is a structured
         * SharePosterTarget.
         */
        @SerializedName("target")
        public String target;
        @SerializedName("target_name")
        public String targetName;
        @SerializedName("guide_info")
        public String guideInfo;
        @SerializedName("earnings")
        public int earnings;
    }
}
