/*
 * Gson model for a seller's profile: uid, nickname, avatar, a verification type and text, an
 * introduction, a seller type, a scene string and int flags. Unlike most models here it does not
 * extend MineBexBaseModel. Flags such as is_official are kept as ints, so Gson reads numeric 0 or
 * 1 values directly.
 */
package com.valsaro.minebex.message.im.immodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class SellerProfile {
    @Expose
    @SerializedName("uid")
    public String uid;

    @Expose
    @SerializedName("nick")
    public String nick;

    @Expose
    @SerializedName("avatar")
    public String avatar;

    @Expose
    @SerializedName("verification_type")
    public int verificationType;

    @Expose
    @SerializedName("verification_text")
    public String verificationText;

    @Expose
    @SerializedName("is_official")
    public int isOfficial;

    @Expose
    @SerializedName("introduce")
    public String introduce;


    @Expose
    @SerializedName("sell_user_type")
    public int sellUserType;

    /**
     * 场景
     */
    @Expose
    @SerializedName("scene")
    public String scene;

    /**
     * 店铺开通了同事账号
     */
    @Expose
    @SerializedName("seller_sub_account_open")
    public int sellerSubAccountOpen;
}
