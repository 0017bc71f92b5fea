/*
 * Gson-filled text for a tip dialog, holding a title, main content and bottom title read from the
 * named JSON keys.
 */
package com.valsaro.minebex.pay.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BdRedCompileTipDialogInfo extends MineBexBaseModel {

    @SerializedName("title")
    public String mTitle;

    @SerializedName("main_content")
    public String mMainContent;

    @SerializedName("bottom_title")
    public String mBottomTitle;
}
