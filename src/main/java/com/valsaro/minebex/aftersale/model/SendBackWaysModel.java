/*
 * Gson model listing the ways to send an item back, where each WaysModel holds a title, a
 * description, promotion strings and a target string. No field here carries @Expose, so a Gson
 * that requires it would leave them all unset.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.io.Serializable;
import java.util.List;

public class SendBackWaysModel extends MineBexBaseModel implements Serializable{

    @SerializedName("ways")
    public List<WaysModel> ways;

    public static class WaysModel extends MineBexBaseModel {
        @SerializedName("title")
        public String title;

        @SerializedName("desc")
        public String desc;

        @SerializedName("promotions")
        public List<String> promotions;

        @SerializedName("target")
        public String target;
    }
}
