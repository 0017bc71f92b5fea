/*
 * Gson model pairing a display text with an action kept as a raw JsonObject.
 */
package com.valsaro.minebex.hbhotplugui.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TextAction {
    @Expose
    @SerializedName("text")
    public String text;
    @Expose
    @SerializedName("action")
    public JsonObject action;
}
