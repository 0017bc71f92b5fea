/*
 * Gson-mapped body for publishing material: product id, integer share type, text, the images as
 * one String rather than a list, optional video info and a time value that has no JSON key.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.model.BdPublishImgInfo;

public class PdtMaterialPublishModel extends MineBexBaseModel {
    @SerializedName("product_id")
    public String productId;
    @SerializedName("share_type")
    public int shareType;
    @SerializedName("share_desc")
    public String shareDesc;
    @SerializedName("share_imgs")
    public String shareImgs;
    @SerializedName("video_info")
    public BdPublishImgInfo videoInfo;

    public long gmtTime;
}
