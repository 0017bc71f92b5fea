/*
 * Gson-filled pair of strings, a message and a telephone value, read from the "message" and "tel"
 * keys.
 */
package com.valsaro.minebex.pay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class MessageNumber extends MineBexBaseModel {
    @Expose
    @SerializedName("message")
    public String mMessage;
    @Expose
    @SerializedName("tel")
    public String mTel;
}
