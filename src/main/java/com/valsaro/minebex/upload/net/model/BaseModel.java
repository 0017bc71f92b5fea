package com.valsaro.minebex.upload.net.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Response carrying the common "success" flag and "message".
 */
public class BaseModel extends MineBexBaseModel {

    @SerializedName("success")
    @Expose
    public boolean mSuccess;

    @SerializedName("message")
    @Expose
    public String mMessage;

    public boolean isSuccess() {
        return mSuccess;
    }
}
