/*
 * Gson model holding the devices array of a device list response as DeviceInfo objects.
 */
package com.valsaro.beishop.mine.security.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class DeviceListData {
    @SerializedName("devices")
    @Expose
    public List<DeviceInfo> devices;
}
