/*
 * Gson-mapped title block with text, image, size, vertical offset and icon promotions; isValidity
 * decides whether it can be used.
 */
package com.valsaro.minebex.bizview.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class ComboTitleModel extends MineBexBaseModel implements BizEntity {


    @SerializedName("title")
    public String mTitle;

    @SerializedName("img")
    public String mImg;

    @SerializedName("width")
    public int mWidth;

    @SerializedName("height")
    public int mHeight;

    @SerializedName("y_offset")
    public int yOffset;

    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    public boolean isShowViewGap = false;

    public ComboTitleModel() {
    }

    public boolean isValidity() {
        // Needs width and height both nonzero and at least one of title or image non-empty; width
        // 750 with height 0 fails even when a title is set.
        return !(mHeight == 0 || mWidth == 0) && (!TextUtils.isEmpty(mTitle)
                    || !TextUtils.isEmpty(mImg));
    }
}
