/*
 * Gson-mapped page of batch items, with paging counters and a has_more flag that tells whether
 * further pages can be loaded.
 */
package com.valsaro.minebex.batch;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.model.CommissionModel;

import java.util.List;

public class BatchList extends MineBexBaseModel {
    @SerializedName("items")
    public List<BatchItem> items;
    @SerializedName("count")
    public int count;
    @SerializedName("page")
    public int page;
    @SerializedName("page_size")
    public int pageSize;
    @SerializedName("total_count")
    public int totalCount;
    @SerializedName("has_more")
    public boolean hasMore;
    @SerializedName("show_up_shelf")
    public boolean showUpShelf;

    /**
     * One item of the page; prices are ints as delivered in JSON, and commission details are
     * nested.
     */
    public static final class BatchItem {
        @SerializedName("iid")
        public int itemId;
        @SerializedName("title")
        public String title;
        @SerializedName("price")
        public int price;
        @SerializedName("origin_price")
        public int originPrice;
        @SerializedName("shopkeeper_price")
        public int shopkeeperPrice;
        @SerializedName("white_img")
        public String whiteImg;

        @SerializedName("sub_desc")
        public String subDesc;
        @SerializedName("commission")
        public CommissionModel commission;

        /**
         * Carries no SerializedName annotation, so Gson matches it only by its own name; it is
         * false on each parsed item unless the JSON supplies it.
         */
        public boolean selected;
    }
}
