/*
 * Gson model for the error payload found under CodeData's data key, holding message text, a
 * target, an image URL, a phone number and dialog labels. Only the first seven fields carry
 * @Expose, so title, content and both button texts are skipped when Gson is built to require
 * @Expose and are filled otherwise.
 */
package com.valsaro.minebex.net;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.io.Serializable;

public class ErrorData extends MineBexBaseModel implements Serializable {

    @Expose
    @SerializedName("img_url")
    public String img_url;

    @Expose
    @SerializedName("target")
    public String mTarget;

    @Expose
    @SerializedName("sign")
    public String mSign;

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("tel")
    public String tel;

    @Expose
    @SerializedName("exception_type")
    public String exception_type;

    @SerializedName("title")
    public String mTitle;

    @SerializedName("cancel_btn_text")
    public String mCancelBtnText;

    @SerializedName("confirm_btn_text")
    public String mConfirmBtnText;

    @SerializedName("content")
    public String mContent;

}
