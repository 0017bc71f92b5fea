/*
 * Poster user read by Gson: an avatar and a nick_name read into nickName.
 */
package com.valsaro.beishop.bdbase.sharenew.model.postertemplate;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PtUserInfo extends MineBexBaseModel {

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("nick_name")
    public String nickName;
}
