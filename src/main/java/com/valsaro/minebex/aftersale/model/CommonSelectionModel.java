/*
 * Gson model for a titled choice list. It holds a title, a description and options, each with a
 * numeric code, a message and a selected flag that has no JSON name of its own.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class CommonSelectionModel extends MineBexBaseModel {
    public static final class SelectionOption {
        @SerializedName("code")
        public int code;
        @SerializedName("message")
        public String message;
        public boolean selected;
    }

    @SerializedName("title")
    public String mTitle;
    @SerializedName("desc")
    public String mTitleDesc;
    @SerializedName("select")
    public List<SelectionOption> mSelectList;
}
