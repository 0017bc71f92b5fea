package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The order's "subscribe" header: icon, text and button title, the keyword to copy and the steps.
 */
public class SubscribeInfoModel extends MineBexBaseModel {
    /**
     * Filled by Gson; every field is null when the JSON leaves it out.
     */
    @SerializedName("icon")
    private String icon;
    @SerializedName("desc")
    private String desc;
    @SerializedName("title")
    private String title;
    @SerializedName("key_word")
    private String keyWord;
    @SerializedName("content")
    private List<String> content;

    public String getIcon() {
        return icon;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The getter name mirrors the "key_word" JSON key; it returns keyWord.
     */
    public String getKey_word() {
        return keyWord;
    }

    public List<String> getContent() {
        return content;
    }
}
