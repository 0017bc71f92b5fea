/*
 * Holds paging fields, three timing ints and an untyped notices list that Gson fills with generic
 * maps, lists, strings or doubles.
 */
package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class HomeToastInfo extends MineBexBaseModel {
    @SerializedName("page")
    int page;
    @SerializedName("page_size")
    int page_size;
    @SerializedName("first_show_delay")
    int firstShowDelay;
    @SerializedName("interval")
    int interval;
    @SerializedName("stay")
    int stay;
    @SerializedName("notices")
    public List<Object> notices;

    /**
     * Each getter multiplies its int by 1000, so 2 gives 2000. Values above 2147483 overflow int
     * and wrap negative.
     */
    public int getFirstInterval() {
        return firstShowDelay * 1000;
    }

    public int getDisplayInterval() {
        return interval * 1000;
    }

    public int getDisplayTime() {
        return stay * 1000;
    }
}
