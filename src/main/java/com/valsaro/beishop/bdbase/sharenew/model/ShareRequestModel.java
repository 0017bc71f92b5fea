/*
 * Response wrapper read by Gson: the share_board object lands in shareInfo, and success stays
 * false when the key is absent.
 */
package com.valsaro.beishop.bdbase.sharenew.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ShareRequestModel extends MineBexBaseModel {

    @SerializedName("share_board")
    public ShareNewInfo shareInfo;

    @SerializedName("success")
    public boolean success;
}
