/*
 * Groups four NotificationModel entries that Gson reads from the unregistered_gift,
 * unregistered_goods, unregistered_others and unregistered_yyy JSON keys. A key missing from the
 * JSON leaves its field null.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WelfareConfig extends MineBexBaseModel {
    @Expose
    @SerializedName("unregistered_gift")
    public NotificationModel mGift;
    @Expose
    @SerializedName("unregistered_goods")
    public NotificationModel mGoods;
    @Expose
    @SerializedName("unregistered_others")
    public NotificationModel mOthers;
    @Expose
    @SerializedName("unregistered_yyy")
    public NotificationModel mYyy;
}
