/*
 * Gson model of one recommendation page. append merges a following page into it: it takes the new
 * title and adds the new items to the end of this list, while recomId, track data, hasMore and the
 * page number stay as they were.
 */
package com.valsaro.minebex.recommend.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.model.RecommendItemInfo;

import java.util.List;

public class RecommendResult extends MineBexBaseModel {

    @SerializedName("recom_title")
    public String mTitle;
    @SerializedName("recom_id")
    public String mRecomId;
    @SerializedName("page_track_data")
    public String pageTrackData;
    @SerializedName("recom_items")
    public List<RecommendItemInfo> mRecList;
    @SerializedName("has_more")
    public boolean hasMore;
    @SerializedName("page_num")
    public int page_num;

    public void append(RecommendResult result) {
        mTitle = result.mTitle;
        mRecList.addAll(result.mRecList);
    }
}
