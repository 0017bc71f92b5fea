/*
 * Gson-mapped description of one material post: text, images or video, author avatar and nick,
 * timestamps, a product commission block, and button lists for the folded right menu and the
 * bottom action row. It also carries data for syncing to moments. Nested bean classes mirror the
 * nested JSON objects. Each field binds through its @SerializedName key, which for some fields
 * differs from the Java name.
 */
package com.torvilia.obm.material.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterTarget;

import java.util.ArrayList;
import java.util.List;

public class MaterialModel extends MineBexBaseModel {
    public boolean hasExpand;
    @SerializedName("desc")
    public String desc;
    @SerializedName("iid")
    public int iid;
    @SerializedName("pid")
    public int pid;
    @SerializedName("productCommission")
    public CommissionModel commission;
    /**
     * Declared as ArrayList rather than List, which matches the ArrayList<String> that
     * MaterialPicDialog.newInstance takes for its image list.
     */
    @SerializedName("imgs")
    public ArrayList<String> imgs;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("nick")
    public String nick;
    @SerializedName("materialId")
    public int materialId;
    @SerializedName("target")
    public String target;
    @SerializedName("right_fold_btns")
    public List<RightFoldButtonBean> rightFoldButtonBeans;
    /**
     * gmtCreate and gmtModified are held as long, so values beyond int range fit.
     */
    @SerializedName("gmtCreate")
    public long gmtCreate;
    @SerializedName("gmtModified")
    public long gmtModified;
    @SerializedName("uid")
    public int uid;
    @SerializedName("cms")
    public int cms;
    @SerializedName("sync_moment_info")
    public SyncMomentInfoBean syncMomentInfo;
    @SerializedName("publishTimeDesc")
    public String publishTimeDesc;
    @SerializedName("bottomActionBtns")
    public List<BottomActionButtonBean> bottomActionButtonBeans;
    @SerializedName("videoInfo")
    public VideoInfoBean videoInfo;
    /**
     * The JSON key ownMaterial fills the Java field ownMoment, so search by key when tracing the
     * server field.
     */
    @SerializedName("ownMaterial")
    public boolean ownMoment;

    /**
     * Video details: cover width and height arrive as ints, while the tag, video and cover arrive
     * as strings.
     */
    public static class VideoInfoBean extends MineBexBaseModel {

        @SerializedName("videoTag")
        public String videoTag;
        @SerializedName("videoUrl")
        public String videoUrl;
        @SerializedName("coverWidth")
        public int coverWidth;
        @SerializedName("videoCover")
        public String videoCover;
        @SerializedName("coverHeight")
        public int coverHeight;
    }



    /**
     * One bottom action button. The numString key fills number, and shareTarget and countTarget
     * deserialize into SharePosterTarget objects.
     */
    public static class BottomActionButtonBean extends MineBexBaseModel {
        @SerializedName("title")
        public String title;
        @SerializedName("numString")
        public String number;
        @SerializedName("target")
        public String target;
        @SerializedName("type")
        public String type;
        @SerializedName("forwardTitle")
        public String forwardTitle;
        @SerializedName("forward")
        public boolean forward;
        @SerializedName("shareTarget")
        public SharePosterTarget mShareTarget;
        @SerializedName("countTarget")
        public SharePosterTarget mCountTarget;
    }



    /**
     * Data for syncing a material to moments. Here videos and imgs arrive as single strings,
     * unlike the parent's imgs list, so any splitting is left to the reader.
     */
    public static class SyncMomentInfoBean extends MineBexBaseModel {

        @SerializedName("text")
        public String text;
        @SerializedName("forward")
        public boolean forward;
        @SerializedName("videos")
        public String videos;
        @SerializedName("parentId")
        public int parentId;
        @SerializedName("pid")
        public int pid;
        @SerializedName("momentType")
        public int momentType;
        @SerializedName("iid")
        public int iid;
        @SerializedName("imgs")
        public String imgs;
        @SerializedName("showScope")
        public int showScope;
        @SerializedName("momentSource")
        public int momentSource;
    }

    /**
     * One entry of the right folded menu, holding display text plus a target and an action string.
     */
    public static class RightFoldButtonBean extends MineBexBaseModel {
        @SerializedName("text")
        public String text;
        @SerializedName("target")
        public String target;
        @SerializedName("action")
        public String action;
    }


    /**
     * Commission and linked product info. commissionValue and commissionPrice are ints, so
     * fractional amounts cannot be held here.
     */
    public static class CommissionModel extends MineBexBaseModel {
        @SerializedName("commissionTitle")
        public String commissionTitle;
        @SerializedName("commissionValue")
        public int commissionValue;
        @SerializedName("commissionDesc")
        public String commissionDesc;
        @SerializedName("commissionPrice")
        public int commissionPrice;
        @SerializedName("productImg")
        public String productImg;
        @SerializedName("productTitle")
        public String productTitle;
        @SerializedName("productTarget")
        public String productTarget;
        @SerializedName("pid")
        public int pid;
        @SerializedName("iid")
        public int iid;
    }

    /**
     * Three strings, color, name and target, each bound by its own key.
     */
    public static class MomentTargetInfo extends MineBexBaseModel {
        @SerializedName("color")
        public String color;
        @SerializedName("name")
        public String name;
        @SerializedName("target")
        public String target;
    }
}
