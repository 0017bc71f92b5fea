/*
 * Gson holder for a promotion tip: a label text and a description, read from label_text and desc.
 */
package com.valsaro.minebex.cart.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CartPromotionTipModel extends MineBexBaseModel {
    @Expose
    @SerializedName("label_text")
    public String mLabelText;

    @Expose
    @SerializedName("desc")
    public String mDesc;
}
