/*
 * One selectable value of a property filter, listed in SearchFilterProp's prop_values and handled
 * through FilterItem, with the value id from "vid" as its id.
 */
package com.valsaro.beishop.home.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.home.search.filter.FilterItem;

/**
 * 搜索筛选属性值model
 */
public class SearchFilterPropValue extends MineBexBaseModel implements FilterItem {
    /**
     * 属性值名称
     */
    @Expose
    @SerializedName("name")
    public String mName;

    /**
     * 属性值id
     */
    @Expose
    @SerializedName("vid")
    public int mVid;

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
     * Only changes the in-memory flag that getSelected returns. The flag is false when the
     * response omits "selected".
     */
    @Override
    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    @Override
    public int getId() {
        return mVid;
    }
}
