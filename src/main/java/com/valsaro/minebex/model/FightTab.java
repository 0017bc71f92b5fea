/*
 * Models one tab: a description, an icon and a selected icon, a jump target, a type, a category
 * id, and the URL of the banner API for that tab. Every field is a String, including the category
 * id under cat.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FightTab extends MineBexBaseModel {

    /**
     * 标签对应的banner接口
     */
    @Expose
    @SerializedName("api_url")
    public String mApiUrl;

    /**
     * 标题
     */
    @Expose
    @SerializedName("desc")
    public String mDesc;

    /**
     * 图标
     */
    @Expose
    @SerializedName("icon")
    public String mIcon;

    /**
     * 选中后的图标
     */
    @Expose
    @SerializedName("icon_selected")
    public String mIconSelected;

    /**
     * 跳转目标
     */
    @Expose
    @SerializedName("target")
    public String mTarget;

    /**
     * 类型
     */
    @Expose
    @SerializedName("type")
    public String mType;

    /**
     * 分类id
     */
    @Expose
    @SerializedName("cat")
    public String mCat;

}
