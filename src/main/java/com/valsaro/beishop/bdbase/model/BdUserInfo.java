/*
 * Gson model extending MinebexUserInfo with a login type, an invite code, a nested Profile of desc
 * and hint strings, and a WeChat id and a QR code image field.
 */
package com.valsaro.beishop.bdbase.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 用户PID信息
 */
public class BdUserInfo extends MinebexUserInfo {
    @SerializedName("user_login_type")
    public int userLoginType;
    /**
     * Declared as an int, so the JSON value must be a number or a numeric string to parse.
     */
    @SerializedName("inviteCode")
    public int inviteCode;
    @SerializedName("profile")
    public Profile profile;

    @SerializedName("wechatId")
    public String mWechatId;//微信号

    @SerializedName("wechatQrcode")
    public String mWechatQrcode;//微信号二维码图片url

    public static class Profile extends MineBexBaseModel {
        @SerializedName("desc") public String desc;
        @SerializedName("hint")  public String hint;
    }
}
