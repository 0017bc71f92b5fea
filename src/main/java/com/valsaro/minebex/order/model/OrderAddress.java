/*
 * Holds an order's delivery address as the server sends it, region ids and region names side by
 * side, and offers a one-line display string and a conversion to the shared Address model.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.MineBexBaseModel;

public class OrderAddress extends MineBexBaseModel {

    @SerializedName("area")
    public int mAreaId;
    @SerializedName("city")
    public int mCityId;
    @SerializedName("province")
    public int mProvinceId;

    /**
     * Text fields start as empty strings so that getAddress does not print null when a key is
     * absent from the reply.
     */
    @SerializedName("address")
    public String mAddress = "";

    @SerializedName("receiver_name")
    public String mName;

    @SerializedName("receiver_phone")
    public String mPhone;

    @SerializedName("province_text")
    public String mProvince = "";
    @SerializedName("city_text")
    public String mCity = "";
    @SerializedName("area_text")
    public String mArea = "";

    /**
     * Joins the parts with no separator, e.g. province A, city B, area C, address D gives ABCD.
     */
    public String getAddress() {
        return mProvince + mCity + mArea + mAddress;
    }
    /**
     * Builds a new Address on each call; the street text goes into mDetail, while ids and names
     * copy across field by field.
     */
    public Address getOriAddress(){
        Address address = new Address();
        address.mName=mName;
        address.mPhone=mPhone;
        address.mDetail=mAddress;
        address.mAreaId=mAreaId;
        address.mCityId=mCityId;
        address.mProvinceId=mProvinceId;
        address.mArea=mArea;
        address.mCity=mCity;
        address.mProvince=mProvince;
        return address;
    }
}
