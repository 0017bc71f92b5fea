/*
 * Gson model for one device record: each field is filled from the JSON key named in its
 * SerializedName, and Expose marks it for Expose-only Gson configurations.
 */
package com.valsaro.beishop.mine.security.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class DeviceInfo {
    @SerializedName("api_session_id")
    @Expose
    public String sessionId;
    @SerializedName("device_id")
    @Expose
    public String deviceId;
    @SerializedName("device_name")
    @Expose
    public String deviceName;
    @SerializedName("os_version")
    @Expose
    public String osVersion;
}
