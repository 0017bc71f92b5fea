/*
 * Builds the recommendation list request for the message center, parsed into the nested
 * RecommondListInfo model. The constructor sets the API method and, when a user id is present, an
 * encoded xid parameter. Chained setters add scene_id and page_num, and the public page field
 * mirrors the last page number set.
 */
package com.valsaro.minebex.message.messagecenter.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.Base64Utils;
import com.valsaro.beishop.bdbase.model.RecommendItemInfo;

import java.util.List;

/**
 * 消息中心 猜你喜欢
 */

public class RecommondListRequet extends BaseApiRequest<RecommondListRequet.RecommondListInfo> {

    /**
     * Holds the last value passed to setPage, alongside the page_num URL parameter; it stays 0
     * until setPage is called.
     */
    public int page = 0;

    public RecommondListRequet() {
        setApiMethod("beidian.recom.list.get");
        int uid = AccountManager.getUserInfo().mUId;
        // A uid of 0 counts as no user, so xid is left out. Otherwise the bytes of the decimal uid
        // string are Base64-encoded; for example, uid 123 is sent as the encoding of "123".
        if (uid != 0) {
            mUrlParams.put("xid", Base64Utils.encode(Integer.toString(uid).getBytes()));
        }
    }

    public final RecommondListRequet setSceneId(String recomId) {
        mUrlParams.put("scene_id", recomId);
        return this;
    }

    public final RecommondListRequet setPage(int pagenum) {
        page = pagenum;
        mUrlParams.put("page_num", pagenum);
        return this;
    }



    /**
     * Gson maps the recommendation response onto these fields. Absent fields keep their defaults,
     * so getList can return null, while mPageTrackData falls back to an empty string.
     */
    public static class RecommondListInfo extends MineBexBaseModel {

        @SerializedName("has_more")
        public boolean mHasMore;

        @SerializedName("page_num")
        public int mPageNum;

        @SerializedName("recom_items")
        public List<RecommendItemInfo> mRecomItems;

        @SerializedName("recom_title")
        public String mRecomTitle;

        @SerializedName("is_success")
        public boolean mSuccess;

        @SerializedName("page_track_data")
        public String mPageTrackData = "";

        public List<RecommendItemInfo> getList(){
            return mRecomItems;
        }
    }
}
