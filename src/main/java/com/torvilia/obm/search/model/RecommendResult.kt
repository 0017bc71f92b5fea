/*
 * Holds a page of recommendations mapped from JSON fields by Gson; a later page can be merged into
 * it with append.
 */
package com.torvilia.obm.search.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel
import com.valsaro.beishop.bdbase.model.RecommendItemInfo

data class RecommendResult(@SerializedName("recom_title") var mTitle: String?,
                           @SerializedName("recom_items") var mRecList: MutableList<RecommendItemInfo>?,
                           @SerializedName("recom_id") var mRecomId: String?,
                           @SerializedName("has_more") var hasMore: Boolean,
                           @SerializedName("page_num") var pageNum: Int,
                           @SerializedName("page_track_data") var pageTrackData: String?) : MineBexBaseModel(){
    /**
     * The title is overwritten, even with null. Items are added only when both lists exist, so 10
     * items plus 5 gives 15. Paging fields keep their old values.
     */
    fun append(result: RecommendResult?){
        mTitle = result?.mTitle
        result?.mRecList?.let {
            mRecList?.addAll(it)
        }
    }
}
