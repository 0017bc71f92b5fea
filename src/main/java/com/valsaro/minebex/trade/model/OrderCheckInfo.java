/*
 * Gson model holding an order's address info, phone number and user name as strings.
 */
package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class OrderCheckInfo extends MineBexBaseModel {
    @SerializedName("address_info")
    public String mAddressInfo;
    @SerializedName("phone_num")
    public String mPhoneNum;
    @SerializedName("username")
    public String mUserName;

}
