/*
 * Gson fills this invoice model from JSON: a hint block, a rule block, saved title info, a
 * nonsupport prompt text, a login type and a help link. isExtraInfoLeagal decides whether the rule
 * block has usable content.
 */
package com.valsaro.minebex.pay.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CommonData;

public class BdInvoiceInfo extends CommonData{

    @SerializedName("invoice_hint")
    public InvoiceHint mInvoiceHint;

    @SerializedName("title_sn_rule")
    public ExtraInfo mExtraInfo;

    /**
     * Gson matches the key "invocie_info" literally, so the JSON must use this exact spelling.
     */
    @SerializedName("invocie_info")
    public InvoiceTitleInfo mInvoiceResumeInfo;

    @SerializedName("nonsupport_prompt")
    public String nonsupportPromptText;

    @SerializedName("user_login_type")
    public int mUserLoginType;//0:微信登录用户 1:app登录用户

    @SerializedName("help_url")
    public String mHelpUrl;

    public static class InvoiceHint extends MineBexBaseModel{

        @SerializedName(value = "invoice_content")
        public String mInvoiceContent;

        @SerializedName(value = "invoice_limit")
        public String mInvoiceLimit;

        @SerializedName(value = "invoice_type")
        public String mInvoiceType;

    }

    public static class ExtraInfo extends MineBexBaseModel {

        @SerializedName(value = "title")
        public String mTitle;

        @SerializedName(value = "content")
        public String mRuleContent;

        @SerializedName(value = "button_title")
        public String mButtonDesc;

    }

    /**
     * True only when mExtraInfo exists and its rule content is non-empty; null or "" gives false,
     * and the title and button text are not checked.
     */
    public boolean isExtraInfoLeagal() {
        return (mExtraInfo != null && !TextUtils.isEmpty(mExtraInfo.mRuleContent));
    }
}
