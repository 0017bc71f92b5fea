/*
 * Holds a red-packet rule reply: success, message, and a data block with a switch flag, icon, tip
 * text and target link.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 610红包规则
 */
public class HongBao610 extends MineBexBaseModel{

    public boolean success;
    public String message;
    public HongBao data;

    public static class HongBao extends MineBexBaseModel{

        /**
         * is_switch is renamed because switch is a Java keyword; the other fields take their JSON
         * keys from their own names.
         */
        @SerializedName("is_switch")
        public boolean _switch;
        public String icon_url;
        public String tip_text;
        public String target_url;
    }
}
