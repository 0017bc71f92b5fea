/*
 * Models the favorited-posts feed. The root holds a list of mixed feed entries plus paging and
 * tracking fields, and exposes that list through getList. Each FeedItem carries the inherited type
 * field and a set of payload fields: a post, topic, recommended user, titles, tab row or
 * empty-state block. Posts and topics nest their own media and author objects. analyseId on
 * entries and on recommended users derives an id string from whichever payload applies.
 */
package com.valsaro.beishop.mine.collection.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.multitype.core.TypeModel;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryHomeDTO extends MineBexBaseModel implements ListContainer<DiscoveryHomeDTO.FeedItem> {

    @SerializedName("feed_items")
    public ArrayList<FeedItem> feedItems;

    /**
     * Starts as an empty string, and Gson keeps it when page_track_data is absent because it
     * builds this class through its no-argument constructor.
     */
    @SerializedName("page_track_data")
    @Expose
    public String pageTrackData = "";

    @SerializedName("has_more")
    public boolean hasMore;

    @SerializedName("update_cnt")
    public String updateCount;

    public String message;

    public boolean success;

    /**
     * Returns the parsed list itself, not a copy, so changes made through it change feedItems; it
     * is null when feed_items is absent.
     */
    @Override
    public List<FeedItem> getList() {
        return feedItems;
    }

    public static class FeedItem extends TypeModel {

        public PostDTO post;
        public TopicDTO topic;
        @SerializedName("closable_title")
        public TitleDTO closableTitle;
        @SerializedName("horizontal_recommend")
        public HorizontalRecommendDTO horizontalRecommend;
        public TitleDTO title;
        public ArrayList<CatTab> tab;
        public RecommendDTO recommend;
        @SerializedName("empty")
        public EmptyDTO empty;

        /**
         * Builds an id from the payload chosen by type: "topic" with topicId 7 gives the topic
         * prefix followed by 7, "post" with postId 42 gives the post prefix followed by 42,
         * "recommend" with uid 1001 gives "1001", and any other type gives an empty string. The
         * matching payload must be non-null, and a null type throws NullPointerException, as any
         * switch on a String does.
         */
        @Override
        public String analyseId() {
            switch (type) {
                case "topic":
                    return String.valueOf("话题_" + topic.topicId);
                case "post":
                    return String.valueOf("心得_" + post.postId);
                case "recommend":
                    return String.valueOf(recommend.uid);
            }
            return "";
        }
    }

    public static class HorizontalRecommendDTO extends MineBexBaseModel {
        @SerializedName("recommend_items")
        public ArrayList<RecommendDTO> items;
    }


    public static class RecommendDTO extends MineBexBaseModel {
        public long uid;
        public String avatar;
        public String nick;
        public String target;
        public ArrayList<String> imgs;
        public String intro;
        /**
         * Starts false and stays false when the JSON has no hasFollow key.
         */
        public boolean hasFollow = false;

        /**
         * The plain uid as text, the same value FeedItem.analyseId returns for a recommend entry.
         */
        @Override
        public String analyseId() {
            return String.valueOf(uid);
        }
    }


    public static class ImageDTO extends MineBexBaseModel {
        public String url;
        public int width;
        public int height;
    }


    //视频信息
    public static class VideoDTO extends MineBexBaseModel {
        @SerializedName("video_tag")
        public String videoTag;
    }


    //发布人信息
    public static class UserInfo extends MineBexBaseModel {
        @SerializedName("uid")
        public long uid;

        @SerializedName("avatar")
        @Expose
        public String avatar;

        @SerializedName("nick")
        @Expose
        public String nick;

        @SerializedName("intro")
        public String intro;
    }

    public static class PostDTO extends MineBexBaseModel {
        @SerializedName("post_id")
        public int postId;
        public String subject;
        public String summary;
        @SerializedName("liked_cnt")
        public String likeCount;
        @SerializedName("comment_cnt")
        public String commentCount;
        @SerializedName("share_cnt")
        public String shareCount;
        @SerializedName("post_type")
        public String postType;
        @SerializedName("post_imgs")
        public ArrayList<String> postImgs;
        @SerializedName("share_target_url")
        public String shareTargetUrl;
        @SerializedName("comment_target_url")
        public String commentTargetUrl;
        @SerializedName("target_url")
        public String target;
        @SerializedName("gmt_create")
        public String gmtCrate;
        public int liked;
        @SerializedName("bgcolor")
        public String bgColor;
        @SerializedName("post_video")
        public VideoDTO videoInfo;
        @SerializedName("imginfo")
        public ImageDTO imgInfo;
        @SerializedName("img_count")
        public int mImgCount;
        @SerializedName("user")
        public UserInfo user;
        /**
         * Defaults to not deleted when is_deleted is missing; isDeleted treats only the value 1 as
         * deleted, so any other number, 2 for instance, reads as present.
         */
        @SerializedName("is_deleted")
        public int mIsDeleted = STATE_NOT_DELETED;

        private static final String TYPE_IMG = "1";
        private static final String TYPE_VIDEO = "2";

        private static final int STATE_NOT_DELETED = 0;
        private static final int STATE_DELETED = 1;

        public boolean isDeleted() {
            return mIsDeleted == STATE_DELETED;
        }

        /**
         * Only a postType of exactly "2" is a video post; null or any other text is not.
         */
        public boolean isVideoType() {
            return TYPE_VIDEO.equals(postType);
        }
    }

    public static class TopicDTO extends MineBexBaseModel {
        @SerializedName("topic_id")
        public int topicId;
        public String subject;
        public String summary;
        @SerializedName("topic_text")
        public String topicText;
        @SerializedName("img")
        public String img;
        public ArrayList<String> avatars;
        @SerializedName("target_url")
        public String target;
        @SerializedName("bgcolor")
        public String bgColor;
        @SerializedName("topic_tag")
        public String mTag;
        @SerializedName("topic_bgimg")
        public String mTopicBgImg;
        @SerializedName("bgimg")
        public String mBgImg;
    }

    public static class CatTab extends MineBexBaseModel {
        public String tab;
        public String type;
        /**
         * No annotation, so Gson reads the key showDot exactly as spelled.
         */
        public boolean showDot;
        public String desc;
    }

    public static class TitleDTO extends MineBexBaseModel {
        public String text;
        public boolean closable;
    }


    public static class EmptyDTO extends MineBexBaseModel {
        public String title;
        @SerializedName("sub_title")
        public String subTitle;
    }
}
