/*
 * Gson-mapped page of material entries: a success flag and a message wrap a data block holding a
 * count, a hasMore paging flag, a target string and a list of entries. Each entry carries a share
 * id, an integer share type, the author's avatar and nick, text, a time label, image URLs and
 * optional video info with the cover's width and height.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ObmItemMaterialListResult extends MineBexBaseModel {

    @SerializedName("message")
    public String message;
    @SerializedName("success")
    public boolean success;
    @SerializedName("data")
    public ObmItemMaterialData data;


    public static class ObmItemMaterialData extends MineBexBaseModel {
        @SerializedName("count")
        public int count;
        @SerializedName("hasMore")
        public boolean hasMore;
        @SerializedName("items")
        public List<MaterialInfo> items;
        @SerializedName("target")
        public String target;
    }


    public static class MaterialInfo extends MineBexBaseModel {
        /**
         * The only constructor; it sets mHashMoreUrl and nothing else, so an entry built here
         * holds that URL and leaves every JSON field null, zero or false.
         */
        public MaterialInfo(String moreUrl){
            mHashMoreUrl = moreUrl;
        }

        @SerializedName("shareId")
        public String mShareId;//素材 id
        @SerializedName("shareType")
        public int mShareType;//素材类型
        @SerializedName("avatar")
        public String mAvatar;
        @SerializedName("nick")
        public String mNick;
        @SerializedName("shareDesc")
        public String mShareDesc;//文案内容
        @SerializedName("timeLineDesc")
        public String timeLineDesc;//时间
        @SerializedName("imgs")
        public List<String> mImgs;
        @SerializedName("videoInfo")
        public VideoInfo videoInfo;

        /**
         * Client-side value with no SerializedName; it is set by the constructor above.
         */
        public String mHashMoreUrl;
    }

    public static class VideoInfo extends MineBexBaseModel {
        @SerializedName("videoCover")
        public String videoCover;//视频封面
        @SerializedName("videoUrl")
        public String videoUrl;//视频链接
        @SerializedName("videoTag")
        public String videoTag;//视频标签
        @SerializedName("coverWidth")
        public int coverWidth;//视频宽度
        @SerializedName("coverHeight")
        public int coverHeight;//视频高度
    }

}
