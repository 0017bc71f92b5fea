package com.valsaro.beishop.mine.account.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Whether the user's SMS has arrived; status 0 gives the login code, -4 means not yet.
 */
public class UpSmsCheck extends MineBexBaseModel {
    @SerializedName("success")
    public boolean success;
    /**
     * status, not success, separates arrived (0) from not yet (-4).
     */
    @SerializedName("status")
    public int status;
    /**
     * Carries the login code only when status is 0.
     */
    @SerializedName("code")
    public String code;
}
