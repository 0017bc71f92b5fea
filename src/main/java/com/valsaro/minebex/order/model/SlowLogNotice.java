/*
 * Gson-mapped slow-logistics notice with title, subtitle, description, status text and target,
 * read from ShipmentDetail's slow_logistics_notice2 key.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class SlowLogNotice extends MineBexBaseModel {
    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("sub_title")
    public String subTitle;

    @Expose
    @SerializedName("desc")
    public String desc;

    @Expose
    @SerializedName("status_text")
    public String statusText;

    /**
     * Kept as a raw string, and nothing here parses it.
     */
    @Expose
    @SerializedName("target")
    public String target;

}
