/*
 * Visitor share block: four int margins defaulting to 0, with avatar, nickname, description and
 * link strings.
 */
package com.valsaro.beishop.bdbase.sharenew.model.postertemplate;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PtVisitorShareInfo extends MineBexBaseModel {

    @SerializedName("left")
    public int left;

    @SerializedName("top")
    public int top;

    @SerializedName("right")
    public int right;

    @SerializedName("bottom")
    public int bottom;

    @SerializedName("avatar")
    public String avatar;

    /**
     * JSON key is nickname, unlike nick_name in PtUserInfo.
     */
    @SerializedName("nickname")
    public String nickName;

    @SerializedName("desc")
    public String desc;

    @SerializedName("link")
    public String link;
}
