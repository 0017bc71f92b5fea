/*
 * Requests a page of recommended items for the product detail. The response maps into the nested
 * RecommondListInfo, which carries a success flag, a title, the items and paging data.
 */
package com.valsaro.beishop.home.detail.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.bdbase.model.RecommendItemInfo;

import java.util.List;

public class RecommondListRequet extends BaseApiRequest<RecommondListRequet.RecommondListInfo> {
    public RecommondListRequet(){
        setApiMethod("obm.item.recom.get");
    }

    public static class RecommondListInfo extends MineBexBaseModel {
        @SerializedName("is_success")
        public boolean mSuccess;

        @SerializedName("recom_title")
        public String mRecomTitle;

        @SerializedName("recom_items")
        public List<RecommendItemInfo> mRecomItems;

        /**
         * Initialized so the field is non-null when page_track_data is absent from the response.
         */
        @SerializedName("page_track_data")
        public String mPageTrackData = "";

        /**
         * mPageNum is 0 when page_num is absent, and a missing has_more leaves mHasMore false,
         * which reads the same as a last page.
         */
        @SerializedName("page_num")
        public int mPageNum;

        //是否还有更多数据true 还有 false 本页是最后一页
        @SerializedName("has_more")
        public boolean mHasMore;

    }
}
