/*
 * Settings for one share channel: platform id, title, description, link, icons, images and button
 * title. It also holds analytics key-values, mini program fields and an optional nested poster
 * snapshot.
 */
package com.valsaro.beishop.bdbase.sharenew.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;
import java.util.Map;

public class SharePlatform extends MineBexBaseModel {

    /*分享平台*/
    @SerializedName("platform")
    @Expose
    public String platform;

    /**
     * Same target type as the share panel model uses.
     */
    @SerializedName("target")
    @Expose
    public SharePosterTarget target;

    /*分享文案标题*/
    @SerializedName("title")
    @Expose
    public String title;

    /*分享图标*/
    @SerializedName("share_icon")
    @Expose
    public String shareIcon;

    /*分享文案*/
    @SerializedName("desc")
    @Expose
    public String desc;

    /*分享跳转链接*/
    @SerializedName("link")
    @Expose
    public String link;

    /*分享图标*/
    @SerializedName("icon")
    @Expose
    public String icon;

    /*分享图片*/
    @SerializedName("images")
    @Expose
    public List<String> images;

    /*分享按钮名称*/
    @SerializedName("btn_title")
    @Expose
    public String btnTitle;

    @SerializedName("kvs")
    public Map<String, String> analyseKV;

    /*原链接*/
    @SerializedName("origin_link")
    public String originLink;

    /*小程序类型*/
    @SerializedName("mini_program_type")
    public int miniProgramType;

    /*小程序路径*/
    @SerializedName("mini_program_path")
    public String miniProgramPath;

    /*小程序原始ID*/
    @SerializedName("mini_program_id")
    public String miniProgramId;

    /**
     * Nested poster of the same type the poster dialogs take as shareInfo.
     */
    @SerializedName("weex_snapshot")
    public SharePosterInfo weexSnapshot;
}
