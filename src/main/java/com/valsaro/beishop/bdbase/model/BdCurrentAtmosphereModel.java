/*
 * Gson model for current atmosphere data: a background image, a target and a list of entries whose
 * JSON avatar and tips keys land in mImg and mMessage.
 */
package com.valsaro.beishop.bdbase.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class BdCurrentAtmosphereModel extends MineBexBaseModel {
    @SerializedName("atmospheres")
    public List<AtmospheresBean> mAtmospheres;
    @SerializedName("bg_img")
    public String mBackground;
    @SerializedName("target")
    public String mTarget;

    public static class AtmospheresBean extends MineBexBaseModel {
        @SerializedName("avatar")
        public String mImg;
        @SerializedName("tips")
        public String mMessage;
    }
}
