/*
 * Gson model for an open-payment popup with title, content, confirm and cancel texts and a confirm
 * target. None of its fields carry @Expose.
 */
package com.valsaro.minebex.model.net.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BzbPayOpenPop extends MineBexBaseModel{
    @SerializedName(value="title")
    public String title;
    /**
     * Reads the content key.
     */
    @SerializedName(value="content")
    public String desc;
    @SerializedName(value="confirm_text")
    public String confirmText;
    @SerializedName(value="cancel_text")
    public String cancelText;
    @SerializedName(value="confirm_target")
    public String openTarget;
}
