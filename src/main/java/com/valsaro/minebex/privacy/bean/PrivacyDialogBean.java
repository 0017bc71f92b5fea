package com.valsaro.minebex.privacy.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Texts of the privacy consent dialog (first install or policy update); md5 tells a changed config.
 */
public class PrivacyDialogBean {

    /**
     * Every field is null when missing from the JSON. Version and md5 are kept as the strings
     * given, so a changed config shows up as a different md5.
     */
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("footer")
    private String footer;
    @SerializedName("sureBtn")
    private String sureBtn;
    @SerializedName("cancelBtn")
    private String cancelBtn;
    @SerializedName("denyTips")
    private String denyTips;
    @SerializedName("version")
    private String version;
    @SerializedName("md5")
    private String md5;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getFooter() {
        return footer;
    }

    public String getSureBtn() {
        return sureBtn;
    }

    public String getCancelBtn() {
        return cancelBtn;
    }

    public String getDenyTips() {
        return denyTips;
    }

    public String getVersion() {
        return version;
    }

    public String getMd5() {
        return md5;
    }
}
