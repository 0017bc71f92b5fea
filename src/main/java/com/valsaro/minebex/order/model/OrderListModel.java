/*
 * Holds one page of the order list reply: top tips, per-type counts, totals, paging, the order
 * groups, help and income links, and what to show when the list is empty. Several small nested
 * models carry the grouped parts, each filled by Gson from the key named on its field.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.JsonArray;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单列表数据
 */
public class OrderListModel extends MineBexBaseModel {
    @Expose
    @SerializedName("top_tips")
    public TopTips mTopTips;

    @SerializedName("order_count")
    public HashMap<String, Integer> mOrderCount;

    @Expose
    @SerializedName("total_count")
    public int mTotalCount;

    @Expose
    @SerializedName("page")
    public int mCurentPage;

    /**
     * Starts at -1 so a reply without has_more can be told apart from one that sends a value; Gson
     * builds the object through its no-arg constructor, so the initializer stays when the key is
     * missing.
     */
    @SerializedName("has_more")
    public int mHasMore = -1;

    /**
     * Kept as a raw JsonArray; no typed parsing of the groups happens in this class.
     */
    @Expose
    @SerializedName("groups")
    public JsonArray mGroups;

    @Expose
    @SerializedName("help")
    public OrderHelpModel help;

    @Expose
    @SerializedName("nav_btns")
    public OrderWaitIncomeTitleModel waitIncomeTitlebar;// 待收益的Title

    /**
     * emptyConfig and emptySubTitle both describe the empty state; emptySubTitle is read from
     * empty_desc, separate from the desc inside EmptyConfig.
     */
    @Expose
    @SerializedName(value = "empty_config")
    public EmptyConfig emptyConfig;

    @Expose
    @SerializedName(value = "empty_desc")
    public String emptySubTitle;

    @Expose
    @SerializedName("subject_meaning")
    public String subjectMeaning;

    //==========头部的帮助信息===========
    public static class OrderHelpModel extends MineBexBaseModel {
        @Expose
        @SerializedName("title")
        public String title;// 标题
        @Expose
        @SerializedName("url")
        public String url;// 链接
    }

    //==========待收益===========
    public static class OrderWaitIncomeTitleModel extends MineBexBaseModel {
        @Expose
        @SerializedName("help_target")
        public String mHelpTarget;
        @Expose
        @SerializedName(value = "flow_target")
        public String mIncomeInfoTarget;
    }

    public static class EmptyConfig extends MineBexBaseModel {
        @Expose
        @SerializedName("title")
        public String title;

        @Expose
        @SerializedName("btn")
        public EmptyConfigBtn btn;

        @Expose
        @SerializedName("desc")
        public String desc;
    }

    public static class EmptyConfigBtn extends MineBexBaseModel {
        @Expose
        @SerializedName(value = "text")
        public String text;
        @Expose
        @SerializedName(value = "target")
        public String target;

        /**
         * Holds the click analytics event as a generic map, so any keys the server sends are kept;
         * under Gson's default handling numbers in it arrive as Double.
         */
        @Expose
        @SerializedName("event_click")
        public Map<String, Object> analyseEvent;
    }

    public static class TopTips extends MineBexBaseModel {
        @Expose
        @SerializedName("text")
        public String text;
        @Expose
        @SerializedName("icon")
        public IconPromotion icon;
    }
}
