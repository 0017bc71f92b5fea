/*
 * One tofu tile from SuperSellList.mSuperSellTofu; TofuAreaView shows its name, description and
 * image, and sends its id and name in click events.
 */
package com.valsaro.beishop.home.second.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class TofuAreaModel extends MineBexBaseModel {
    @SerializedName("tofu_id")
    public int mTofuId;

    @SerializedName("tofu_desc")
    public String mTofuDesc;

    @SerializedName("tofu_img")
    public String mTofuImg;

    @SerializedName("tofu_name")
    public String mTofuName;

    @SerializedName("sub_name")
    public String mSubName;

    /**
     * Opened through UrlRouter when a signed-in user taps the tile.
     */
    @SerializedName("target")
    public String mTarget;
}
