/*
 * One guarantee entry, a title with its description; it implements Marker, as ServiceExtBean also
 * does.
 */
package com.valsaro.beishop.home.detail.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.home.detail.model.Marker;

public class PdtGuaranteeItem extends MineBexBaseModel implements Marker {
    @SerializedName("title")
    public String mTitle;
    @SerializedName("desc")
    public String mDesc;
}
