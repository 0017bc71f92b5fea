/*
 * Gson model for a result with a success flag, message text, following uid fields, a moment id and
 * an int mData. The three TYPE constants name follow states 0, 1 and 2.
 */
package com.valsaro.minebex.message.messagecenter.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class SucessConfirm extends MineBexBaseModel{

    public static final int TYPE_UNFOLLOWED = 0; //未关注
    public static final int TYPE_FOLLOWED = 1;   //已经关注
    public static final int TYPE_COFOLLOWED = 2; //已经相互关注

    @Expose
    @SerializedName("data")
    public int mData;

    @Expose
    @SerializedName("message")
    public String mMessage;

    @Expose
    @SerializedName("following_uid")
    public String mFollowingUid;

    @Expose
    @SerializedName("following_uids")
    public String mFollowingUids;

    @Expose
    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("moment_id")
    public String mMomentId;
}
