/*
 * Welfare filter option from SearchItemList's filter_welfares list, parsed by Gson and exposed
 * through FilterItem with the "wid" value as its id.
 */
package com.valsaro.beishop.home.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.home.search.filter.FilterItem;

public class SearchFilterWelfare extends MineBexBaseModel implements FilterItem {
    /**
     * 福利筛选名称
     */
    @Expose
    @SerializedName("name")
    public String mName;

    /**
     * 福利筛选id
     */
    @Expose
    @SerializedName("wid")
    public int mWid;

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
     * Returns mWid, which is 0 when the response has no "wid" key.
     */
    @Override
    public int getId() {
        return mWid;
    }
}
