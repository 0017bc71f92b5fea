/*
 * Gson model for a share panel: a target, free-form extra data, a tab value and a list of view
 * templates. Each template carries its template string plus optional per-kind sections. It copies
 * that string into its type for the multitype layer.
 */
package com.valsaro.beishop.bdbase.sharenew.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.multitype.core.TypeModel;

import java.util.List;

public class ShareNewInfo extends MineBexBaseModel {

    @SerializedName("target")
    public SharePosterTarget target;

    /**
     * Typed as Object, so Gson yields a map, list, string, number or boolean depending on the JSON
     * shape.
     */
    @SerializedName("extra_data")
    public Object extraData;

    @SerializedName("tab")
    public String tab;

    @SerializedName("view_contents")
    public List<ShareViewTemplate> viewTemplates;

    /**
     * Each JSON entry maps every known section key to its own field; keys absent from the entry
     * leave their fields null.
     */
    public static class ShareViewTemplate extends TypeModel {
        /*模版类型*/
        @SerializedName("template")
        public String template;

        @SerializedName("platform")
        public ShareTemplatePlatform platform;

        @SerializedName("text")
        public ShareTemplateText text;

        @SerializedName("text_border")
        public ShareTemplateText textBorder;

        @SerializedName("shop_product_add")
        public ShareTemplateShelf shopProductAdd;

        @SerializedName("growth_value")
        public ShareTemplateGrowthValue growthValue;

        /*空白*/
        @SerializedName("blank")
        public ShareTemplateBlank blank;

        /*自营*/
        @SerializedName("self_sell")
        public ShareTemplateSelfSell selfSell;

        /*文本*/
        @SerializedName("text_border_2")
        public ShareTemplateMultiText multiTextBorder;

        /*贝贝活动商品*/
        @SerializedName("beilei_act")
        public ShareTemplateBeileiAction minebexAction;

        @SerializedName("copy_texts")
        public ShareTextCopyData textCopyData;

        /**
         * The inherited type key is the raw template string; a missing template leaves it null.
         */
        @Override
        public void setType() {
            type = template;
        }
    }
}
