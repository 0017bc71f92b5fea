/*
 * Gson model for one calendar reminder: start, end and alarm times, title, description and an
 * operate type, for which OP_TYPE_ADD and OP_TYPE_DELETE are the named values. getMD5ByParam turns
 * these fields plus the current user's identity into a hash key.
 */
package com.valsaro.minebex.model.calendar;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.SecurityUtils;

/**
 * 事件提醒对象
 */
public class CalendarRemindItem extends MineBexBaseModel {
    public static final String OP_TYPE_ADD = "add";
    public static final String OP_TYPE_DELETE = "delete";
    /**
     * The JSON key end_time is used when writing; endTime is also accepted when parsing.
     */
    @SerializedName(value = "end_time", alternate = "endTime")
    @Expose
    public long mGmtEndTime;
    @SerializedName("start_time")
    @Expose
    public long mGmtStartTime;
    @SerializedName("alarm_time")
    @Expose
    public long mGmtAlarmTime;
    @SerializedName("title")
    @Expose
    public String mTitle;
    @SerializedName("desc")
    @Expose
    public String mDesc;
    @SerializedName("operate_type")
    @Expose
    public String mOperateType;

    /**
     * Hashes the concatenated times, title, description and user id, using the telephone instead
     * when the id is 0; a null title or desc contributes the text "null".
     */
    public String getMD5ByParam(){
        return SecurityUtils.md5BytesHex((mGmtStartTime + "" + mGmtEndTime + "" + mGmtAlarmTime +"" + mTitle +"" + mDesc +"" +
                (AccountManager.getUserInfo().mUId == 0 ? AccountManager.getUserInfo().mTelephone : AccountManager.getUserInfo().mUId)).getBytes());
    }
}
