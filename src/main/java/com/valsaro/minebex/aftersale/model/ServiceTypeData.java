/*
 * Gson model of one after-sale service option. It holds an id, name, description and icon, then
 * pricing and sale flags and a list of ProductStatusData, and ends with home-delivery fields keyed
 * like those in RefundReasonTypes.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ServiceTypeData extends MineBexBaseModel {

    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("desc")
    public String desc;

    @SerializedName("price")
    public int price;

    /**
     * tips is an int here, whereas ServiceTypeListModel and RefundReasonData hold their tips as
     * strings.
     */
    @SerializedName("tips")
    public int tips;

    @Expose
    @SerializedName("icon")
    public String icon;

    @SerializedName("is_self")
    public boolean isSelf;

    @SerializedName("is_on_sale")
    public boolean isOnsale;

    @SerializedName("iid")
    public int iid;

    @SerializedName("is_gift_packs")
    public boolean isGiftPacks;

    @Expose
    @SerializedName("product_status")
    public List<ProductStatusData> productStatusDatas;

    @Expose
    @SerializedName("is_home_delivery")
    public boolean isShowDoor2Door;

    @Expose
    @SerializedName("type_tips")
    public List<TitleModel> lstDoor2DoorDesc;

    @Expose
    @SerializedName("tip_url")
    public String door2DoorDescUrl;


}
