package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "receiver_info" block of a shipment: title, receiver phone and address.
 */
public class ShipmentReceiverInfo {

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("phone")
    public String phone;

    @Expose
    @SerializedName("address")
    public String address;
}
