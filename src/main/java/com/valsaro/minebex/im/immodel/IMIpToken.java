/*
 * Reply that ServiceHelper logs in with: a list of server addresses, one of which is picked at
 * random, plus the token object and the port.
 */
package com.valsaro.minebex.im.immodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class IMIpToken extends MineBexBaseModel {

    @Expose
    @SerializedName("im_ips")
    public List<String> mImIps;

    @Expose
    @SerializedName("token")
    public C2CToken mToken;

    @Expose
    @SerializedName("port")
    public int mPort;
}
