/*
 * Gson model for a single splash-ad entry, also Serializable. Each field is bound to a response
 * key through @SerializedName. @Expose matters only to a Gson instance set up to require it.
 */
package com.torvilia.obm.splash.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.io.Serializable;

public class SplashAdsModel extends MineBexBaseModel implements Serializable {

    @Expose
    public String bg;

    @Expose
    @SerializedName("begin")
    public int mBegin;

    @Expose
    @SerializedName("buying_info")
    public String mBuyingInfo;

    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("e_name")
    public String mEname;

    @Expose
    @SerializedName("end")
    public int mEnd;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("item_track_data")
    public String mItemTrackData;

    @Expose
    @SerializedName("login")
    public int mLogin;

    /**
     * If the key is missing, the field keeps Integer.MAX_VALUE, because Gson creates the object
     * through its no-argument constructor and so runs this initializer.
     */
    @Expose
    @SerializedName("max_show_time")
    public int mMaxShowTime = Integer.MAX_VALUE;

    @Expose
    @SerializedName("page_track_data")
    public String mPageTrackData;

    @Expose
    @SerializedName("priority")
    public int mPriority;

    @Expose
    @SerializedName("rid")
    public int mRid;

    @Expose
    @SerializedName("sid")
    public int mSid;

    @Expose
    @SerializedName("target")
    public String mTarget;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("ver")
    public String mVer;
}
