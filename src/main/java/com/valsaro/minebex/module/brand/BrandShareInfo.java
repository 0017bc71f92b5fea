/*
 * Holds the text, link, icon and channel for sharing a brand, filled from JSON by Gson. Each
 * public field is bound to a snake_case key through its SerializedName and is marked Expose.
 */
package com.valsaro.minebex.module.brand;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 品牌分享信息
 */
public class BrandShareInfo extends MineBexBaseModel {
    /**
     * Expose only matters when the Gson instance excludes fields without it; in that case all ten
     * fields here are still read and written.
     */
    @Expose
    @SerializedName("share_title")
    public String mShareTitle;
    @Expose
    @SerializedName("share_desc")
    public String mShareDesc;
    @Expose
    @SerializedName("share_link")
    public String mShareLink;
    @Expose
    @SerializedName("share_icon")
    public String mShareIcon;
    @Expose
    @SerializedName("share_channel")
    public String mShareChannel;
    @Expose
    @SerializedName("share_main_text")
    public String mShareMainText;
    @Expose
    @SerializedName("share_sub_text")
    public String mShareSubText;
    @Expose
    @SerializedName("before_coupon_text")
    public String mBeforeCouponText;
    @Expose
    @SerializedName("after_coupon_text")
    public String mAfterCouponText;
    /**
     * Expects a JSON array of strings; a missing key leaves the list null.
     */
    @Expose
    @SerializedName("share_success_text")
    public List<String> mShareSuccessText;
}
