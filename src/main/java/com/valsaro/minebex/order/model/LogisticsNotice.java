/*
 * Holds a logistics notice: the message to show and the text of its button, read from msg and
 * button_text.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class LogisticsNotice extends MineBexBaseModel {

    @Expose
    @SerializedName("msg")
    public String mMassage;

    @Expose
    @SerializedName(value = "button_text")
    public String mPressText;
}
