/*
 * Gson-mapped tips dialog: title, description, content, button text and target, plus detail rows
 * that each carry a title, a description, an integer price and a self flag.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class PdtVipTipsDialogModel extends MineBexBaseModel {

    @SerializedName("title")
    public String mTitle;

    @SerializedName("desc")
    public String mDesc;

    @SerializedName("content")
    public String mContent;

    @SerializedName("btn")
    public String mBtn;

    @SerializedName("target")
    public String mTarget;

    @SerializedName("detail")
    public List<TipsDetail> mDetail;

    public static class TipsDetail extends MineBexBaseModel {

        @SerializedName("title")
        public String mTitle;

        @SerializedName("desc")
        public String mDesc;

        /**
         * Held in an int, so Gson rejects a fractional price.
         */
        @SerializedName("price")
        public int mPrice;

        @SerializedName("is_self")
        public boolean mIsSelf;
    }

}
