/*
 * Title and description pair, either parsed by Gson or built directly through the two-argument
 * constructor.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class RefundAlertModel extends MineBexBaseModel {
    public RefundAlertModel(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("desc")
    @Expose
    public String desc;
}
