/*
 * Gson-mapped holder for a customer-service block, with an avatar, button and description text, a
 * visibility flag and an integer scene type.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.SerializedName;

public final class CustomInfo {


    @SerializedName("kf_avatar")
    public String customerAvatar;

    @SerializedName("is_show")
    public boolean isShow;

    @SerializedName("button_desc")
    public String buttonDesc;

    @SerializedName("custom_desc")
    public String customDesc;


    @SerializedName("scene_type")
    public int sceneType;
}
