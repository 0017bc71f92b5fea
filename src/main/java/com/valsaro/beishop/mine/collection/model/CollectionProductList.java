/*
 * Top level of the favorites product list response: paging flags, the empty-page text, the filter
 * groups and the favorited products, each key missing in the JSON leaving its field null or false.
 */
package com.valsaro.beishop.mine.collection.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class CollectionProductList extends MineBexBaseModel {

    @SerializedName("message")
    public boolean mMessage;
    @SerializedName("success")
    public boolean mSuccess;
    @SerializedName("has_more")
    public boolean mHasMore;
    /**
     * Page is a String here, unlike the int page of the brand list.
     */
    @SerializedName("page")
    public String mPage;
    @SerializedName("empty_page_info")
    public CollectionEmptyPageInfo mCollectionEmptyPageInfo;

    @SerializedName("search_lists")
    public List<CollectionCategory> mCategoryInfos;

    @SerializedName("favor_items")
    public List<CollectionProductItem> mItems;
}
