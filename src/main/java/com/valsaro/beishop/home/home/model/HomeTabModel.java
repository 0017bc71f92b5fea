/*
 * Holds a tab-list response that Gson fills from success, message, user_login_type and data, the
 * last being the list of MartTab entries.
 */
package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class HomeTabModel extends MineBexBaseModel {
    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;
    @SerializedName("user_login_type")
    public int userLoginType;
    @SerializedName("data")
    public List<MartTab> data;

}
