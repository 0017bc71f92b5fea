/*
 * Only unwraps the share_board object into mShareNewInfo.
 */
package com.valsaro.beishop.bdbase.sharenew.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ShareViewInfo extends MineBexBaseModel {
    @SerializedName("share_board")
    public ShareNewInfo mShareNewInfo;
}
