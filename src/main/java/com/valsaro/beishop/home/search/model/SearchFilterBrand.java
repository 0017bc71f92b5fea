/*
 * Brand option in the search filter panel, parsed by Gson and exposed through FilterItem. Generic
 * filter code can then show its name, read and toggle its selection, and use the brand id as its
 * id.
 */
package com.valsaro.beishop.home.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.home.search.filter.FilterItem;

/**
 * 搜索筛选-品牌model
 */
public class SearchFilterBrand extends MineBexBaseModel implements FilterItem {
    /**
     * 品牌名称
     */
    @Expose
    @SerializedName("name")
    public String mName;

    /**
     * 品牌id
     */
    @Expose
    @SerializedName("bid")
    public int mBid;

    /**
     * 是否选中
     */
    @Expose
    @SerializedName("selected")
    public boolean mSelected;


    @Override
    public String getTitle() {
        return mName;
    }

    @Override
    public boolean getSelected() {
        return mSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    /**
     * Returns mBid, the int from the "bid" key, which is 0 when the key is missing.
     */
    @Override
    public int getId() {
        return mBid;
    }
}
