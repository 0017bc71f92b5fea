/*
 * Gson model of the search filter top bar: two lists of Common entries, read from the "common" and
 * "quaner" keys.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchFilterTopBarList extends MineBexBaseModel {
    @SerializedName("common")
    @Expose
    public List<Common> commons;
    @SerializedName("quaner")
    @Expose
    public List<Common> quaners;
}
