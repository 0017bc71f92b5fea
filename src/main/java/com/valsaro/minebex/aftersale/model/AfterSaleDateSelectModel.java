/*
 * Response model for picking an after-sale date and time slot. result holds one entry per date,
 * each with its list of time slots, and tips carries a text. The selection flags are not named for
 * any JSON key and hold the picked state.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CommonData;

import java.util.ArrayList;

public class AfterSaleDateSelectModel extends CommonData {

    /**
     * 获取可选时间
     */
    public static class AfterSaleDateSelectData extends MineBexBaseModel {
        @SerializedName("date")
        public String date;
        @SerializedName("date_time")
        public ArrayList<DataTimeSelect> dateTime;

        public boolean isSelected;
    }

    /**
     * 具体的可选时间
     */
    public static class DataTimeSelect extends MineBexBaseModel {
        /**
         * Each slot is a start/end timestamp pair plus a display string in format.
         */
        @SerializedName("end_timestamp")
        public long endTimeStamp;
        @SerializedName("format")
        public String format;
        @SerializedName("start_timestamp")
        public long startTimeStamp;

        public boolean isTimeNoteSelected;
    }

    @SerializedName("result")
    public ArrayList<AfterSaleDateSelectData> result;

    @SerializedName("tips")
    public String tips;

}
