/*
 * Gson-mapped response for a store guide: a success flag, a message and a login-type code wrap a
 * data block. The data block holds a list of guide messages and one teacher record with avatar and
 * name. Each message carries plain text, an optional list of title and description items, header
 * text, a hint, button text and an integer type code. Fields are public and filled by JSON key, so
 * a missing key leaves its field null, zero or false.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 我的小店（导师团）引导信息 model
 */

public class MyStoreGuideModel extends MineBexBaseModel {

    @SerializedName("data")
    public MyStoreGuideData mData;

    @SerializedName("message")
    public String mMessage;

    @SerializedName("success")
    public boolean mSuccess;

    /**
     * Kept as a raw int code; no mapping to named values is made in this class.
     */
    @SerializedName("user_login_type")
    public int mUserLoginType;


    public static final class MyStoreGuideData {

        @SerializedName("msg_list")
        public List<GuideMessage> msgList;

        @SerializedName("teacher_info")
        public TeacherInfo teacherInfo;

        public static final class GuideMessage {

            @SerializedName("info")
            public String info;

            @SerializedName("info_list")
            public List<GuideInfoItem> infoList;

            @SerializedName("head_text")
            public String headText;

            @SerializedName("hint")
            public String hint;

            @SerializedName("btn_text")
            public String btnText;

            @SerializedName("type")
            public int msgType;

            public static final class GuideInfoItem {

                @SerializedName("desc")
                public String desc;

                @SerializedName("title")
                public String title;
            }
        }

        public static final class TeacherInfo {

            @SerializedName("avatar")
            public String avatar;

            @SerializedName("name")
            public String name;
        }

    }
}
