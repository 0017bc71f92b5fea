/*
 * Describes one home pop-up as read from JSON. mType names the kind of pop-up, and the separate
 * *_info objects carry the content for the different kinds. mId and mInterval start with set
 * values, while every other field starts as null until parsing fills it.
 */
package com.valsaro.beishop.home.home.homedialog.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.home.detail.model.MyStoreGuideModel;
import com.valsaro.beishop.home.home.model.DoubleCommissionModel;
import com.valsaro.beishop.home.home.model.LossUserCallBackData;
import com.valsaro.beishop.home.home.model.LostShopKeeperDialogInfo;
import com.valsaro.beishop.home.home.model.RedCouponDialogData;

/**
 * 首页弹窗数据
 */
public class HomeDialogModel extends MineBexBaseModel {

    /**
     * These constants are the expected values for mType. Because mType is a plain String, any
     * other value the server sends is stored unchanged rather than rejected.
     */
    public static final String TYPE_COUPON = "coupon";//红包
    public static final String TYPE_TUTOR = "tutor";//新手导购专享礼
    public static final String TYPE_DOUBLE_COMMISSION = "double_commission";//新手导购双倍返佣
    public static final String TYPE_UPDATE = "update";//版本更新弹窗
    public static final String TYPE_IMAGE = "image";//普通图片
    public static final String TYPE_WEEX = "weex";//weex
    public static final String TYPE_REBUY = "rebuy";//复购召回
    public static final String TYPE_GUIDE = "guide";//参团指引弹窗（发拉新券/参与拼团）
    public static final String TYPE_HOME_GUIDE = "home_guide";//首页拼团指引弹窗
    public static final String TYPE_COMMAND = "command";
    public static final String TYPE_PUSH = "push";
    public static final String TYPE_ADS = "ads";
    public static final String TYPE_BROWSE_PRODUCT = "browse_product";
    public static final String TYPE_FANS_COUPON = "fans_coupon";

    /**
     * Starts as the empty string rather than null, so code reading a freshly built instance always
     * gets a non-null id.
     */
    @SerializedName("id")
    public String mId = "";//后台唯一标识一条弹窗

    @SerializedName("type")
    public String mType;

    /**
     * Starts at 1, and the JSON interval value replaces it when that key is present.
     */
    @SerializedName("interval")
    public int mInterval = 1;

    /**
     * Each *_info field below maps its own JSON key, so any block the response leaves out stays
     * null.
     */
    @SerializedName("coupon_info")
    public RedCouponDialogData mCouponInfo;

    @SerializedName("image_info")
    public ImageDialogModel mImageInfo;

    @SerializedName("weex_info")
    public WeexDialogModel mWeexInfo;

    @SerializedName("rebuy_info")
    public LossUserCallBackData mRebuyInfo;

    @SerializedName("home_guide_info")
    public MyStoreGuideModel.MyStoreGuideData mHomeGuideInfo;

    @SerializedName("double_commission_info")
    public DoubleCommissionModel mDoubleCommissionInfo;

    @SerializedName("fans_coupon_info")
    public LostShopKeeperDialogInfo mFansCouponInfo;

}
