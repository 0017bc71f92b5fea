/*
 * Gson model for a response carrying success, message and a nested "address_privacy" object, whose
 * text, highlight strings and target are read from that nested object.
 */
package com.valsaro.beishop.mine.address.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class AddressPrivacy extends MineBexBaseModel{

    @SerializedName("success")
    @Expose
    public boolean mSuccess;

    @SerializedName("message")
    @Expose
    public String mMessage;

    @SerializedName("address_privacy")
    @Expose
    public AddressPrivacyInfo addressPrivacyInfo;

    /**
     * Object under the outer "address_privacy" key. Its own text field reuses the same key name
     * one level deeper, so the JSON nests "address_privacy" inside "address_privacy".
     */
    public static class AddressPrivacyInfo extends MineBexBaseModel{

        @SerializedName("address_privacy")
        @Expose
        public String addressPrivacyText;

        @SerializedName("highlight")
        @Expose
        public List<String> highlight;

        @SerializedName("target")
        @Expose
        public String target;
    }
}
