/*
 * Gson-mapped slow-logistics rule text with title, notice and context strings, none of them marked
 * @Expose.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 慢物流规则
 */

public class SlowLogRule extends MineBexBaseModel {

    @SerializedName("title")
    public String mTitle;

    @SerializedName("notice")
    public String mNotice;

    @SerializedName("context")
    public String mContext;

}
