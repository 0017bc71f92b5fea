/*
 * Gson response model for a favorite update, adding one flag for whether the update left the item
 * favorited.
 */
package com.valsaro.beishop.home.detail.collection;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.upload.net.model.BaseModel;

public class CollectionProductModel extends BaseModel {

    @SerializedName("is_favor_add")
    @Expose
    public boolean isFavorAdd;

}
