/*
 * Link strings for the privacy policy and for the install, camera, album and location permission
 * pages. Gson maps each one, and each is null when absent.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

public class PrivacySecurity extends MineBexBaseModel {

    @SerializedName("privacy_policy")
    public String privacyPolicy;

    @SerializedName("install_url")
    public String installUrl;

    @SerializedName("camera_url")
    public String cameraUrl;

    @SerializedName("album_url")
    public String albumUrl;


    //获取地理位置权限
    @SerializedName("location_url")
    public String locationUrl;
}
