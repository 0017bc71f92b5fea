/*
 * Extends CommonModel with one extra value, the sub_source string of an order detail reply.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.hbhotplugui.model.CommonModel;

public class OrderDetail extends CommonModel {
    @Expose
    @SerializedName("sub_source")
    public String mSubSource;
}
