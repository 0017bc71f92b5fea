/*
 * A Gson-mapped pair of a display text and a target string, read from the "text" and "target" JSON
 * keys.
 */
package com.valsaro.beishop.home.detail.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class JumpInfoModel extends MineBexBaseModel {
    @SerializedName("text")
    public String text; //文案
    @SerializedName("target")
    public String target; //链接地址
}
