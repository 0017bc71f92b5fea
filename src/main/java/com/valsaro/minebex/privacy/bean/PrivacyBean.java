package com.valsaro.minebex.privacy.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Response envelope of minebex.module.member.privacy.client.get (and of the bundled
 * privacy_version.json): success flag plus the policy.
 */
public class PrivacyBean extends MineBexBaseModel {

    /**
     * Gson leaves success false and data null when the keys are absent.
     */
    @SerializedName("success")
    private boolean success;
    @SerializedName("data")
    private PrivacyPolicy data;

    public boolean isSuccess() {
        return success;
    }

    public PrivacyPolicy getData() {
        return data;
    }
}
