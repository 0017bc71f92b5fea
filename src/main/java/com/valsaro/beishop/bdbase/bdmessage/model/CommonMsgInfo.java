/*
 * Gson model for the dynamic popup response: a success flag, a message, and a nested PushInfoBean.
 */
package com.valsaro.beishop.bdbase.bdmessage.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CommonMsgInfo extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;
    @SerializedName("message")
    public String mMessage;
    @SerializedName("push_info")
    public PushInfoBean mPushInfo;

    public static class PushInfoBean extends MineBexBaseModel {

        @SerializedName("title")
        public String mTitle;
        @SerializedName("content")
        public String mContent;
        @SerializedName("img")
        public String mImg;
        @SerializedName("btn_text")
        public String mBtnText;
        @SerializedName("target")
        public String mTarget;
        @SerializedName("scene")
        public String mScene;
    }
}
