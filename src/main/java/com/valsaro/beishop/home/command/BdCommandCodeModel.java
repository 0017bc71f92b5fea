/*
 * Gson model for the command code response: a success flag, a message and a data block that
 * CommandCodeCallback turns into a dialog.
 */
package com.valsaro.beishop.home.command;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 口令码接口返回的数据
 */
public class BdCommandCodeModel extends MineBexBaseModel {
    @SerializedName("success")
    @Expose
    public boolean mSuccess;

    @SerializedName("message")
    @Expose
    public String message;

    @SerializedName("data")
    @Expose
    public BdShareCodeData mData;

    public static class ButtonInfo extends MineBexBaseModel{
        @SerializedName("name")
        public String mName;
        @SerializedName("target")
        public String mTarget;
    }

    public static class BdShareCodeData extends MineBexBaseModel {
        @SerializedName("title")
        public String mTitle;
        @SerializedName("img")
        public String mImg;
        /**
         * Only the first entry is read: its mName labels the dialog button and its mTarget is
         * routed to or posted when that button is tapped.
         */
        @SerializedName("buttons")
        public List<ButtonInfo> mButtons;
        @SerializedName("dialog_title")
        public String mDialogTitle;
        /**
         * CommandCodeCallback shows the red packet rain dialog for 1 and the command dialog for
         * any other value.
         */
        @SerializedName("type")
        public int mType;
        @SerializedName("source")
        public String mSource;

        @SerializedName("content")
        public String mContent;
    }
}
