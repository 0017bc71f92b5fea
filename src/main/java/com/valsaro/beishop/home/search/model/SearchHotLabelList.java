/*
 * Gson response for the hot-words screen: the hot word list, the search tip, the default keyword,
 * a flag for hiding history, a white board tip, and red-envelope keywords as SearchRedEnvelopes
 * entries. isBigDataTipType checks the list-level tip type in the same way SearchHotLabelItem
 * checks its own.
 */
package com.valsaro.beishop.home.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

/**
 * 热搜词item
 */
public class SearchHotLabelList extends MineBexBaseModel {
    @SerializedName("hide_history_search")
    public boolean mHideHistorySearch;

    @SerializedName("search_tip_link")
    public String mSearchTipLink;

    public class WhiteBoardTip extends MineBexBaseModel {
        @SerializedName("board_tip_desc")
        public String boardTipDesc;

        @SerializedName("board_tip_data")
        public IconPromotion boardTipData;
    }

    @SerializedName("white_board_tip")
    public WhiteBoardTip mWhiteBoardTip;

    @Expose
    @SerializedName("hot_words")
    public List<SearchHotLabelItem> mSearchHotLabelItems;

    @Expose
    @SerializedName("search_tip")
    public String mSearchTip;

    /**
     * 默认词
     */
    @Expose
    @SerializedName("default_keyword")
    public String default_keyword;

    /**
     * 推荐热搜词tip类型 0：大数据热搜词 ，1：后台配置热搜
     */
    @Expose
    @SerializedName("tip_type")
    public String mTipType;
    /**
     * 大数据推荐词标识
     */
    public static final String BIGDATA_TIPTYPE = "0";
    /**
     * 新增返红包标签
     */
    @Expose
    @SerializedName("search_red_envelopes")
    public List<SearchRedEnvelopes> mSearchRedEnvelopes;

    /**
     * A null mTipType gives false; only the exact string "0" counts.
     */
    public boolean isBigDataTipType() {
        return BIGDATA_TIPTYPE.equals(mTipType);
    }
}
