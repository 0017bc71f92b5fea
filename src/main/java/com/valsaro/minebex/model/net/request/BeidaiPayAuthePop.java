/*
 * Gson model for a payment authorization popup: a title, cancel and confirm texts, the confirm
 * target, a click event name for each button, and a list of items, each pairing a name with a
 * boolean status.
 */
package com.valsaro.minebex.model.net.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class BeidaiPayAuthePop extends MineBexBaseModel {
    @Expose
    @SerializedName("title")
    public String title;
    /**
     * Filled from cancel_text; the confirm text goes to rightButton.
     */
    @Expose
    @SerializedName("cancel_text")
    public String leftButton;
    @Expose
    @SerializedName("confirm_text")
    public String rightButton;
    @Expose
    @SerializedName("confirm_target")
    public String rightTarget;
    /**
     * Parsed from the content array.
     */
    @Expose
    @SerializedName("content")
    public List<AutheItem> autheItems;
    @SerializedName("cancel_click_ename")
    @Expose
    public String mCancelClickEname;
    @SerializedName("confirm_click_ename")
    @Expose
    public String mConfirmClickEname;

    public static class AutheItem extends MineBexBaseModel {
        /**
         * Holds the JSON name value.
         */
        @Expose
        @SerializedName("name")
        public String desc;
        @Expose
        @SerializedName("status")
        public boolean status;
    }
}
