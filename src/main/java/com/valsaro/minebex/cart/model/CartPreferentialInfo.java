/*
 * One preferential-offer row parsed by Gson: an icon tag and styled text on each side, a detail
 * block with title, content and button label, and an int type.
 */
package com.valsaro.minebex.cart.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

public class CartPreferentialInfo extends MineBexBaseModel {
    /**
     * 左侧图标
     */
    @SerializedName("left_tag")
    public IconPromotion leftTag;

    /**
     * 左侧文本信息
     */
    @SerializedName("left_text_info")
    public CommonTextModel leftTextInfo;

    /**
     * 右侧文本信息
     */
    @SerializedName("right_text_info")
    public CommonTextModel rightTextInfo;

    /**
     * 详情信息
     */
    @SerializedName("detail")
    public DetailInfo detail;

    /**
     * An int with no default, so it parses as 0 when the type key is absent.
     */
    @SerializedName("type")
    public int type;

    /**
     * Plain nested holder, not a MineBexBaseModel; buttonDesc reads the button_desc key.
     */
    public static final class DetailInfo {
        @SerializedName("title")
        public String title;

        @SerializedName("content")
        public String content;

        @SerializedName("button_desc")
        public String buttonDesc;
    }
}
