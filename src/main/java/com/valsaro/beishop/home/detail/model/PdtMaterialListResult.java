/*
 * Gson-mapped paged result for a product's material tab: PostItem entries plus the product id,
 * target, share and commission info, ads, rating tags, a hasMore flag and a success and message
 * pair. Each PostItem carries one of four JSON-keyed payloads (post, material, material circle or
 * rate), or is built in code around a more-URL or a padding marker. equals finds duplicate items
 * by their payload ids.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.PagedModel;
import com.valsaro.beishop.bdbase.multitype.core.TypeModel;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.home.home.model.CommissionModel;

import java.util.List;

public class PdtMaterialListResult extends PagedModel implements ListContainer<PdtMaterialListResult.PostItem> {

    @SerializedName("items")
    public List<PostItem> items;

    @SerializedName("target")
    public String target;

    @SerializedName("product_id")
    public String productId;

    @SerializedName("favourable_comment")
    public FavourableComment favourableComment;

    @SerializedName("ad_infos")
    public List<Ads> adInfos;

    /**
     * Expose matters only under a Gson built to exclude unannotated fields; with such a Gson this
     * is the only field declared here that is read or written.
     */
    @Expose
    @SerializedName("page_track_data")
    public String mPageTrackData;

    @SerializedName("product_share_info")
    public ShareInfo mProductShareInfo;

    @SerializedName("commission")
    public CommissionModel mCommissionInfo;

    @SerializedName("has_more")
    public boolean hasMore;

    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;

    @SerializedName("rate_tags")
    public List<RatingTag> rateTags;

    @SerializedName("sub_title")
    public String subTitle;

    @SerializedName("my_material")
    public MyMaterial myMaterial;

    @SerializedName("hide_rate_area")
    public int mHideRateArea;

    @Override
    public List<PostItem> getList() {
        return items;
    }


    public static class PostItem extends TypeModel {
        public static final String TYPE_MATERIAL = "material";
        public static final String TYPE_POST = "post";
        public static final String TYPE_MATERIAL_CIRCLE = "material_circle";
        //商品评价
        public static final String TYPE_RATE = "rate";

        @SerializedName("post")
        public PostInfo mPostInfo;

        @SerializedName("material")
        public MaterialInfo mMaterialInfo;

        @SerializedName("material_circle")
        public MaterialCircleInfo mMaterialCircleInfo;

        @SerializedName("rate")
        public RateInfo mRateInfo;

        public PaddingInfo paddingInfo;

        public String mHashMoreUrl;

        /**
         * Builds an item that carries only a more-URL; all four payloads stay null, so equals
         * never matches it to another item.
         */
        public PostItem(String moreUrl) {
            mHashMoreUrl = moreUrl;
        }

        /**
         * Builds a spacer item around a padding marker; its payloads also stay null, so it never
         * equals another item.
         */
        public PostItem(PaddingInfo paddingInfo) {
            this.paddingInfo = paddingInfo;
        }

        @Override
        public boolean equals(Object o) {
            if (o != null && o instanceof PostItem) {
                PostItem item = (PostItem) o;
                if (mPostInfo != null && item.mPostInfo != null && mPostInfo.mPostId == item.mPostInfo.mPostId) {
                    return true;
                }
                if (mMaterialInfo != null && item.mMaterialInfo != null && mMaterialInfo.mShareId != null
                        && mMaterialInfo.mShareId.equals(item.mMaterialInfo.mShareId)) {
                    return true;
                }
                if (mRateInfo != null && item.mRateInfo != null && mRateInfo.mRateId != null
                        && mRateInfo.mRateId.equals(item.mRateInfo.mRateId)) {
                    return true;
                }
                if (mMaterialCircleInfo != null && item.mMaterialCircleInfo != null && mMaterialCircleInfo.mMaterialCircleId > 0
                        && mMaterialCircleInfo.mMaterialCircleId == item.mMaterialCircleInfo.mMaterialCircleId) {
                    return true;
                }
            }
            return false;
        }
    }

    public static class MyMaterial extends MineBexBaseModel {
        @SerializedName("target")
        public String target;

        @SerializedName("title")
        public String title;
    }
}
