/*
 * Gson-mapped body for submitting a free-trial report: the activity id, a star value, two text
 * contents, a list of images, and one BdPublishImgInfo.
 */
package com.valsaro.beishop.home.freetrial.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.model.BdPublishImgInfo;

import java.util.ArrayList;

public class FreeTrailUploadModel extends MineBexBaseModel {

    @SerializedName("activity_id")
    public String activityId;

    @SerializedName("item_star")
    public int itemStar;

    @SerializedName("material_content")
    public String materialContent;

    @SerializedName("post_content")
    public String postContent;

    @SerializedName("imgs")
    public ArrayList<BdPublishImgInfo> imgs;

    /**
     * The video_img key holds a BdPublishImgInfo, which is the same type as each entry of imgs.
     */
    @SerializedName("video_img")
    public BdPublishImgInfo videoInfo;
}
