/*
 * Shelf template read by Gson: an int status and item id, display text and a mini-program share
 * flag, defaulting to 0, null or false when absent.
 */
package com.valsaro.beishop.bdbase.sharenew.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ShareTemplateShelf extends MineBexBaseModel {

    @SerializedName("status")
    public int status;

    @SerializedName("iid")
    public int iid;

    @SerializedName("text")
    public String text;

    @SerializedName("is_miniprogram_share")
    public boolean isMiniProgramShare;
}
