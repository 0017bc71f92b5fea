/*
 * Response model for privacy-agreement data: success, message and target at the top level, plus a
 * data object holding an Android switch, an agreement version, three page descriptions and a
 * disagree hint. All three pages share one shape: content, a link title and link, a title, footer
 * text and a list of bold content.
 */
package com.torvilia.obm.privacy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class UserPrivacyModel extends MineBexBaseModel {

    @Expose
    @SerializedName("success")
    public boolean success;

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("target")
    public String target;

    @Expose
    @SerializedName("data")
    public UserPrivacyInfo data;

    /**
     * Non-static inner class, so each instance is tied to an enclosing UserPrivacyModel.
     */
    public class UserPrivacyInfo extends MineBexBaseModel{

        @Expose
        @SerializedName("android_switch")
        public boolean androidSwitch;

        @Expose
        @SerializedName("agreement_version")
        public long agreementVersion;

        @Expose
        @SerializedName("init_page")
        public UserPrivacyPageInfo initPage;

        @Expose
        @SerializedName("first_page")
        public UserPrivacyPageInfo firstPage;

        @Expose
        @SerializedName("second_page")
        public UserPrivacyPageInfo secondPage;

        @Expose
        @SerializedName("disagree_hint")
        public String disagreeHint;
    }

    public class UserPrivacyPageInfo extends MineBexBaseModel{
        @Expose
        @SerializedName("content")
        public String content;

        @Expose
        @SerializedName("link_title")
        public String linkTitle;

        @Expose
        @SerializedName("link")
        public String link;

        @Expose
        @SerializedName("title")
        public String title;

        @Expose
        @SerializedName("footer_content")
        public String footerContent;

        @Expose
        @SerializedName("bold_content")
        public List<String> boldContent;
    }
}
