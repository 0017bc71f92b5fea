/*
 * Gson-filled text for a dialog: title, subtitle, main content and description, each read from the
 * JSON key named beside it.
 */
package com.valsaro.minebex.pay.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BdNoInvoiceDialogInfo extends MineBexBaseModel {

    @SerializedName("title")
    public String mTitle;

    @SerializedName("subtitle")
    public String mSubTitle;

    @SerializedName("main_content")
    public String mMainContent;

    @SerializedName("desc")
    public String mDesc;
}
