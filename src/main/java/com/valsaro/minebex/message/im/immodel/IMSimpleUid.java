/*
 * Gson model for a reply that carries one uid, a success flag and a message text;
 * ApplyServerRequest parses its response into this type.
 */
package com.valsaro.minebex.message.im.immodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class IMSimpleUid extends MineBexBaseModel {

    @Expose
    @SerializedName(value = "uid")
    public String mUid;

    @Expose
    @SerializedName(value = "success")
    public boolean success;

    @Expose
    @SerializedName(value = "message")
    public String message;

}
