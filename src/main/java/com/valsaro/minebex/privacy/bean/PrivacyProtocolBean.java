package com.valsaro.minebex.privacy.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A policy document (privacy policy or user agreement): page title, url, version and md5 of its content.
 */
public class PrivacyProtocolBean {

    /**
     * All four fields are null when the JSON leaves them out; version stays a string.
     */
    @SerializedName("title")
    private String title;
    @SerializedName("url")
    private String url;
    @SerializedName("version")
    private String version;
    @SerializedName("md5")
    private String md5;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public String getMd5() {
        return md5;
    }
}
