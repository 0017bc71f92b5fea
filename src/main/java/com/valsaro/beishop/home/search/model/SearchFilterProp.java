/*
 * One filter group in search results, with a name, an id, the current selection and a value list.
 * getValueList gives filter views a single FilterItem list, whether the group holds property
 * values, brands or categories. The brand and category lists have no @Expose, so an Expose-only
 * Gson leaves them null.
 */
package com.valsaro.beishop.home.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.home.search.filter.FilterItem;

import java.util.List;

/**
 * 搜索筛选model
 */
public class SearchFilterProp extends MineBexBaseModel {
    /**
     * 属性名称
     */
    @Expose
    @SerializedName("name")
    public String mName;

    /**
     * 属性id
     */
    @Expose
    @SerializedName("pid")
    public String mPid;

    /**
     * 选中的属性值id
     */
    @Expose
    @SerializedName("selected_id")
    public int mSelectedId;

    /**
     * 选中的属性值名称
     */
    @Expose
    @SerializedName("selected_name")
    public String mSelectedName;

    /**
     * 属性值列表
     */
    @Expose
    @SerializedName("prop_values")
    public List<SearchFilterPropValue> mPropValueList;

    /**
     * 品牌
     */
    public List<SearchFilterBrand> mBrandValueList;

    /**
     * 类目
     */
    public List<SearchFilterCate> mCateValueList;

    /**
     * Checks the lists in a fixed order (property values, then brands, then categories) and
     * returns the first one that is not null, even if it is empty. An empty property list
     * therefore hides a filled brand list. Returns null when all three are null.
     */
    public List<? extends FilterItem> getValueList(){
        if (mPropValueList != null) {
            return mPropValueList;
        } else if(mBrandValueList != null) {
            return mBrandValueList;
        } else if(mCateValueList != null) {
            return mCateValueList;
        }
        return null;
    }
}
