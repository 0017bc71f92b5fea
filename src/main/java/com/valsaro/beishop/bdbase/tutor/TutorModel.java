/*
 * Gson-mapped data for the tutor guide popup and the tutor message entry: popup title rows, a
 * detail link, WeChat image and text, the latest message with its count and sender avatar, and the
 * confirm button label.
 */
package com.valsaro.beishop.bdbase.tutor;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.model.BaseModel;

import java.util.List;

public class TutorModel extends BaseModel {
    @SerializedName("show_confirm")
    public boolean showConfirm;//是否显示引导弹窗，false不显示

    @SerializedName("popup_title_scroll")
    public List<PopupTitleScrollBean> popupTitleList;
    public static class PopupTitleScrollBean extends MineBexBaseModel {
        public String icon;
        public String text;
    }

    @SerializedName("popup_detail")
    public PopupDetailBean popupDetail;
    public static class PopupDetailBean extends MineBexBaseModel {
        @SerializedName("target")
        public String target;

        @SerializedName("text")
        public String text;
    }

    @SerializedName("popup_message")
    public String popupMessage;//弹窗文字

    @SerializedName("popup_wx_image")
    public String popupWxImage;//弹窗微信图片

    @SerializedName("popup_wx_description")
    public String popupWxDescription;//弹窗微信描述文字


    @SerializedName("popup_teacher_description")
    public String popupTeacherDescription;//导师描述

    /**
     * Primitive, so a missing key leaves it at 0 rather than null.
     */
    @SerializedName("message_count")
    public int messageCount;//消息数量

    @SerializedName("message_title")
    public String messageTitle;//导师最新一条消息

    @SerializedName("sender_avatar")
    public String senderAvatar;//导师头像

    @SerializedName("confirm_text")
    public String confirmText;//确认按钮文案
}
