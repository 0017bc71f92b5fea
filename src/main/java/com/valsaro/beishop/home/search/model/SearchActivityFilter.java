/*
 * Gson model for one activity filter tag: a name, a values string, two icon strings for the
 * selected and unselected states, and a selected flag the UI can change.
 */
package com.valsaro.beishop.home.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * @description 活动标签
 */
public class SearchActivityFilter extends MineBexBaseModel {
    @Expose
    @SerializedName("name")
    public String mName;
    @Expose
    @SerializedName("values")
    public String values;
    @Expose
    @SerializedName("selected_icon")
    public String mSelectedIcon;
    @Expose
    @SerializedName("select_icon")
    public String mSelectIcon;
    @Expose
    @SerializedName("selected")
    public boolean mSelected;


    /**
     * Offers the same title and selection accessors as FilterItem but does not implement it, so it
     * cannot be passed where a FilterItem is expected.
     */
    public String getTitle() {
        return mName;
    }

    public boolean getSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public String getValues() {
        return values;
    }
}
