/*
 * Gson model for one message menu entry: its name, icon, type, description, last message and the
 * URL to open, each read from the snake_case key in its annotation. None of the fields carry
 * @Expose.
 */
package com.valsaro.minebex.message.messagecenter.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CustomConversation extends MineBexBaseModel {

    @SerializedName("menu_name")
    public String menu_name;


    @SerializedName("target_url")
    public String mTargetUrl;


    @SerializedName("menu_icon")
    public String menu_icon;


    @SerializedName("menu_type")
    public int menu_type;


    @SerializedName("desc")
    public String mMenuDesc;


    @SerializedName("last_message")
    public String last_message;
}
