/*
 * Category option in the search filter panel, parsed by Gson and handled through FilterItem in the
 * same way as brands and property values. Its id is the category id.
 */
package com.valsaro.beishop.home.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.home.search.filter.FilterItem;

/**
 * 搜索筛选model
 */
public class SearchFilterCate extends MineBexBaseModel implements FilterItem {
    /**
     * 分类名称
     */
    @Expose
    @SerializedName("name")
    public String mName;

    /**
     * 分类id
     */
    @Expose
    @SerializedName("cid")
    public int mCid;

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

    /**
     * Only updates the in-memory flag that getSelected returns.
     */
    @Override
    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    /**
     * Returns mCid from the "cid" key, which is 0 when the key is absent.
     */
    @Override
    public int getId() {
        return mCid;
    }
}
