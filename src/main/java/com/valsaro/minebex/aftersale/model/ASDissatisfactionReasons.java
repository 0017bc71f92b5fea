/*
 * Gson model for a response with a success flag, a message and a dialog payload. The payload holds
 * a title and a list of dissatisfaction reasons, each with a description text and a string id.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ASDissatisfactionReasons extends MineBexBaseModel {

    @SerializedName("success")
    public boolean isSuccess;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public DialogData data;

    public static class DialogData extends MineBexBaseModel {
        @SerializedName("title")
        public String title;
        @SerializedName("reasons")
        public List<Reason> reasons;
    }

    public static class Reason extends MineBexBaseModel {
        @SerializedName("reason_desc")
        public String reasonDesc;

        @SerializedName("reason_id")
        public String reasonId;
    }
}
