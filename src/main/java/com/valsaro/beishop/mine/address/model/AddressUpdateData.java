/*
 * Reply model shared by the add and update address requests: CommonData plus card_status,
 * authorized, card_number and shipping_type, stored as the server sends them.
 */
package com.valsaro.beishop.mine.address.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

public class AddressUpdateData extends CommonData{
    @SerializedName("card_status")
    @Expose
    public int mCardStatus;

    @SerializedName("authorized")
    @Expose
    public int mAuthorized;

    @SerializedName("card_number")
    @Expose
    public String mCardNumber;

    @SerializedName("shipping_type")
    @Expose
    public int mShippingType;
}
