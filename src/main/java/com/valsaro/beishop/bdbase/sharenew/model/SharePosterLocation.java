/*
 * Holds two ints parsed from JSON, total and location, with plain getters and setters.
 */
package com.valsaro.beishop.bdbase.sharenew.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class SharePosterLocation extends MineBexBaseModel{

    @SerializedName("total")
    private int mTotal;
    @SerializedName("location")
    private int mLocation;

    /**
     * Gson fills the private fields by reflection, so these accessors are not used during parsing.
     */
    public int getmTotal() {
        return mTotal;
    }

    public void setmTotal(int mTotal) {
        this.mTotal = mTotal;
    }

    public int getmLocation() {
        return mLocation;
    }

    public void setmLocation(int mLocation) {
        this.mLocation = mLocation;
    }
}
