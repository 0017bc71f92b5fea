package com.valsaro.beishop.mine.settings.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * One row of a settings list.
 */
public class SettingDatasModel extends MineBexBaseModel {
    /**
     * "notice" makes SettingsActivity open the system notification settings instead of target.
     */
    @SerializedName("key")
    public String key;
    @SerializedName("title")
    public String title;
    @SerializedName("desc")
    public String desc;
    @SerializedName("color")
    public String color;
    /**
     * Stays 0 when the JSON has no status.
     */
    @SerializedName("status")
    public int status;
    /**
     * Router URL. Empty or null leaves the row without a click action.
     */
    @SerializedName("target")
    public String target;
    @SerializedName("event_info")
    public EventInfo mEventInfo;

    public static class EventInfo extends MineBexBaseModel {
        @SerializedName("e_name")
        public String mEName;
    }
}
