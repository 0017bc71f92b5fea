/*
 * Gson model for the address-recognition reply: success, message and the recognized Address under
 * "data". Its fields carry no @Expose, so a Gson instance set to require that annotation would
 * leave them unset.
 */
package com.valsaro.beishop.mine.address.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.MineBexBaseModel;

public class AddressRecognitionModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public Address data;

}
