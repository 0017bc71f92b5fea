/*
 * Gson-mapped material post for a product: author nick and avatar, share text, image URLs, icons,
 * share info and counters, review status with a reason, reward text, product summary, ids,
 * optional video info and edit, delete and forward flags. getList wraps the image URLs for list
 * display, and isVideoType checks for a video URL.
 */
package com.valsaro.beishop.home.detail.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.beishop.bdbase.share.ShareInfo;

import java.util.ArrayList;
import java.util.List;

public class PdtMaterialModel extends MineBexBaseModel implements ListContainer<PdtMaterialImageModel> {

    @SerializedName("share_id")
    public int shareId;

    @SerializedName("iid")
    public int iid;

    /**
     * Expose matters only under a Gson built to exclude unannotated fields; with such a Gson, nick
     * and avatar are the only fields declared here that are read or written.
     */
    @Expose
    @SerializedName("nick")
    public String nick;

    @Expose
    @SerializedName("avatar")
    public String avatar;

    @SerializedName("member_id")
    public String mMemberId;

    @SerializedName("ranking_title")
    public String rankingTitle;

    @SerializedName("ranking_text")
    public String rankingText;

    @SerializedName("share_desc")
    public String shareDesc;

    @SerializedName("share_imgs")
    public List<String> shareImgList;

    @SerializedName("icon_images")
    public List<IconPromotion> iconImages;

    @SerializedName("share_info")
    public ShareInfo shareInfo;

    @SerializedName("share_status")
    public int mShareStatus;

    @SerializedName("share_status_desc")
    public String shareStatusDesc;

    @SerializedName("reject_reason")
    public String rejectReason;

    @SerializedName("share_record")
    public ShareRecord shareRecord;

    @SerializedName("reward_title")
    public String rewardTitle;

    @SerializedName("reward_text")
    public String rewardText;

    @SerializedName("item")
    public ItemSummary productInfo;

    @SerializedName("event_id")
    public int eventId;

    @SerializedName("product_id")
    public int productId;

    @SerializedName("shop_id")
    public int shopId;

    @SerializedName("share_sort")
    public int shareSort;

    @SerializedName("video_info")
    public MaterialVideoInfo videoInfo;

    @SerializedName("enable_edit")
    public boolean enableEdit;

    @SerializedName("enable_delete")
    public boolean enableDelete;

    @SerializedName("need_forward")
    public boolean needForward;

    @SerializedName("is_fqb_material")
    public boolean isFqbMaterial;
    @SerializedName("used_text")
    public String usedText;

    @SerializedName("fqb_material_text")
    public String fqbMaterialText;

    @SerializedName("temai_time_desc")
    public String temaiTimeDesc;


    /**
     * Creation time as a number; the gmt_create_desc key goes into the String field time below.
     */
    @SerializedName("gmt_create")
    public long gmtCreate;

    @SerializedName("gmt_create_desc")
    public String time;

    public boolean isTextDescStateExpand = false;//控制文案展开状态

    @Override
    public List<PdtMaterialImageModel> getList() {
        // A missing or empty image list gives null, not an empty list, so callers must check for
        // null.
        if (shareImgList == null || shareImgList.isEmpty()) {
            return null;
        }
        // Each call makes a new wrapper for every URL, in the original order, so a save flag set
        // on an earlier result is not carried over; for example, two URLs give two wrappers whose
        // flags are both false.
        ArrayList<PdtMaterialImageModel> list = new ArrayList<>();
        for (String img : shareImgList){
            list.add(new PdtMaterialImageModel(img));
        }
        return list;
    }

    public boolean isVideoType(){
        // TextUtils.isEmpty treats both null and empty as no URL, so this is false for a video
        // block whose URL is null or empty.
        return videoInfo != null && !TextUtils.isEmpty(videoInfo.videoUrl);
    }

    public static final class ShareRecord {
        @SerializedName("save_times")
        public int saveTimes;
        @SerializedName("share_times")
        public int shareTimes;
    }
}
