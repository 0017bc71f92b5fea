/*
 * Gson model for one bottom tab entry: normal and selected image, name and type, read from the
 * img, select_img, name and type keys.
 */
package com.valsaro.minebex.model.net.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class HomeBottomTabs extends MineBexBaseModel {

    @SerializedName("img")
    @Expose
    public String mTabImg;
    @SerializedName("select_img")
    @Expose
    public String mTabSelectImg;
    @SerializedName("name")
    @Expose
    public String mTabname;
    @Expose
    @SerializedName("type")
    public String mTabType;

}
