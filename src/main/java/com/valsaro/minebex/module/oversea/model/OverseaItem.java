/*
 * One overseas product entry inside OverseaRacommendData: title, image, current and original price
 * as ints, stock, labels and a self-product flag. It keeps iid and id as separate numeric fields.
 */
package com.valsaro.minebex.module.oversea.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.LabelItem;

import java.util.List;

public class OverseaItem extends MineBexBaseModel {
    @SerializedName("iid")
    public int mIId;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("price")
    public int mPrice;
    @SerializedName("img")
    public String mImg;
    @SerializedName("label_items")
    public List<LabelItem> mLabelItems;
    @SerializedName("stock")
    public int mStock;
    @SerializedName("price_ori")
    public int mPriceOri;
    @SerializedName("product_self")
    public int mProductSelf;
    @SerializedName("id")
    public int mId;
}
