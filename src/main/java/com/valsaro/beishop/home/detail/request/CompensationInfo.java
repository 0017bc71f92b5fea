/*
 * Gson-mapped compensation block that PdtDetailDynamicInfo.gjpInfo reads from
 * compensation_expensive_infos. It holds the guarantee text and an optional service entry with a
 * title, a description and a target.
 */
package com.valsaro.beishop.home.detail.request;

import com.google.gson.annotations.SerializedName;

/**
 * Plain classes, not MineBexBaseModel; serviceInfo is null when service_info is absent.
 */
public final class CompensationInfo {
    @SerializedName("guarantee_content")
    public String guaranteeContent;

    @SerializedName("service_info")
    public ServiceInfo serviceInfo;

    public static final class ServiceInfo {
        @SerializedName("title")
        public String title;

        @SerializedName("desc")
        public String desc;

        @SerializedName("target")
        public String target;
    }
}
