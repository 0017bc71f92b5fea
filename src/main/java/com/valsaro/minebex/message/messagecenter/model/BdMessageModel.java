/*
 * Gson model for the message center response. It holds two lists of Message entries (row_data and
 * list_data), a notification unread count, daily info entries and a have_today flag. Message
 * describes one entry, including its icon, target, title and unread count and how that count is
 * shown.
 */
package com.valsaro.minebex.message.messagecenter.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;

public class BdMessageModel {

    public static class Message extends MineBexBaseModel {

        public static final int TYPE_NUM = 1;
        public static final int TYPE_RED_POINT = 2;
        @Expose
        @SerializedName("message_type")
        public int messageType;
        @Expose
        @SerializedName("icon")
        public String icon;
        @Expose
        @SerializedName("target")
        public String target;
        @Expose
        @SerializedName("title")
        public String title;
        /**
         * MessageTopAdapter shows unreadCount as a number when this is 2 and as a dot badge for
         * any other value, including 0 when the key is absent.
         */
        @Expose
        @SerializedName("unread_show_type")
        public int unreadShowType;
        @Expose
        @SerializedName("date")
        public String date;
        @Expose
        @SerializedName("latest_message_title")
        public String latestMessageTitle;
        @Expose
        @SerializedName("unread_count")
        public int unreadCount;
        @Expose
        @SerializedName("is_interval")
        public boolean shouldInterval;
    }

    @Expose
    @SerializedName("row_data")
    public List<Message> rowData;

    @Expose
    @SerializedName("list_data")
    public List<Message> listData;

    @Expose
    @SerializedName("notification_unread_count")
    public int unreadNotificationCount;

    @SerializedName("daily_info")
    public ArrayList<BdDailyInfoData> dailyInfo;

    @SerializedName("have_today")
    public boolean haveToday;
}
