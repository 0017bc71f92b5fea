/*
 * Paged rating response holding an overall score, rating tags, a hide flag, two item lists and a
 * link for more. PostItem wraps one of three payload kinds (material, post or rate), and its two
 * constructors build local rows, one carrying a more-url and one carrying padding.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.PagedModel;
import com.valsaro.beishop.bdbase.multitype.core.TypeModel;

import java.util.List;

public class RatingList extends PagedModel {

    /**
     * Score is a float and is 0 when absent.
     */
    @Expose
    @SerializedName("score")
    public float mScore;

    @SerializedName("has_more")
    public boolean hasMore;

    @SerializedName("favourable_comment")
    public FavourableComment favourableComment;

    @Expose
    @SerializedName("rate_tags")
    public List<RatingTag> mTags;

    /**
     * 0代表展示
     * 1代表不展示
     */
    public static final int STATE_HIDDEN = 1;
    /**
     * Compared with STATE_HIDDEN, where 1 means hidden; a missing key leaves 0, the shown state.
     */
    @SerializedName("hide_rate_area")
    public int mHideRateArea;

    @Expose
    @SerializedName("items")
    public List<PostItem> mPostItems;

    /**
     * Plain rating rows, kept separate from the typed mPostItems list.
     */
    @Expose
    @SerializedName("rate_items")
    public List<RatingInfo> mItems;

    @SerializedName("more_url")
    public String mMoreUrl;

    /**
     * The TYPE_* constants name the three payload fields below. With no no-arg constructor, Gson
     * builds parsed items without running either constructor.
     */
    public static class PostItem extends TypeModel {
        public static final String TYPE_RATE = "rate";
        public static final String TYPE_POST = "post";
        public static final String TYPE_MATERIAL = "material";
        @SerializedName("material")
        public MaterialInfo mMaterialInfo;
        @SerializedName("post")
        public PostInfo mPostInfo;
        @SerializedName("rate")
        public RateInfo mRateInfo;

        /**
         * Not mapped from JSON by key; set by the url constructor.
         */
        public String mHashMoreUrl;

        /**
         * Builds a local row that holds only the more-url; every payload field stays null.
         */
        public PostItem(String url) {
            mHashMoreUrl = url;
        }

        /**
         * Builds a local padding row; the payload fields and the more-url stay null.
         */
        public PostItem(PaddingInfo paddingInfo) {
            this.paddingInfo = paddingInfo;
        }

        public PaddingInfo paddingInfo;
    }
}
