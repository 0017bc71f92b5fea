/*
 * Gson model of one time tab, built on PagedModel. It carries an id, an image, two description
 * strings, and flags for a future slot and for the selected state.
 */
package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.PagedModel;

/**
 * 时刻tab model
 */
public class TimeSlotModel extends PagedModel {

    @Expose
    @SerializedName("time_slot_id")
    public int mTimeSlotId;
    @Expose
    @SerializedName("slot_img")
    public String mSlotImg;
    @Expose
    @SerializedName("time_desc")
    public String mTimeDesc;
    @Expose
    @SerializedName("sub_desc")
    public String mSubDesc;
    @Expose
    @SerializedName("is_future_time")
    public boolean mIsFutureTime;
    @Expose
    @SerializedName("selected")
    public boolean mSelected;
}
