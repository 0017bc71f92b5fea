/*
 * Holds the text and targets for a confirm dialog: a title, content, two button labels, a confirm
 * target, and one click event name for each button. Each field is mapped from a snake_case JSON
 * key.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfirmPayPop extends MineBexBaseModel {
    @Expose
    @SerializedName("content")
    public String mContent;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("cancel_text")
    public String mCancelText;

    @Expose
    @SerializedName("confirm_text")
    public String mConfirmText;

    @Expose
    @SerializedName("confirm_target")
    public String mCconfirmTarget;

    @Expose
    @SerializedName("cancel_click_ename")
    public String mCancelClickEname;

    @Expose
    @SerializedName("confirm_click_ename")
    public String mConfirmClickEname;
}
