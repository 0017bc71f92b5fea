package com.valsaro.beishop.mine.account.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The text the user sends by SMS, and the number to send it to, when the code did not arrive.
 */
public class UpstreamSMS extends MineBexBaseModel {
    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;
    /**
     * mNumber is where to send, and mContent is the exact text the user must send there.
     */
    @SerializedName("number")
    public String mNumber;
    @SerializedName("content")
    public String mContent;
}
