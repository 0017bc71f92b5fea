/*
 * Login token from the IM address reply, read by Gson; the expiry time and seconds left are also
 * kept as strings.
 */
package com.valsaro.minebex.im.immodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class C2CToken extends MineBexBaseModel {

    @Expose
    @SerializedName("token")
    public String mToken;

    @Expose
    @SerializedName("expiryTimeSeconds")
    public String mExpiryTimeSeconds;

    @Expose
    @SerializedName("leftSeconds")
    public String mLeftSeconds;

}
