/*
 * Gson model of one refund type, holding its numeric type and label text and its RefundReason
 * list. It also carries an image-required flag and home-delivery fields (a flag, left/right title
 * rows and a tip URL) that use the same JSON keys as ServiceTypeData.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.RefundReason;

import java.util.List;

public class RefundReasonTypes extends MineBexBaseModel {

    @Expose
    @SerializedName("type")
    public int mType;

    @Expose
    @SerializedName("text")
    public String mText;

    @Expose
    @SerializedName("reasons")
    public List<RefundReason> mRefundReasons;

    @Expose
    @SerializedName("img_require")
    public boolean mImgRequire;

    /**
     * The is_home_delivery key is stored under a door-to-door name; the two fields below use the
     * same naming.
     */
    @Expose
    @SerializedName("is_home_delivery")
    public boolean mIsShowDoor2Door;

    @Expose
    @SerializedName("type_tips")
    public List<TitleModel> mLstDoor2DoorDesc;

    @Expose
    @SerializedName("tip_url")
    public String mDoor2DoorDescUrl;
}
