/*
 * Gson model of one response page: timing values given in seconds, the notice list and an optional
 * guide.
 */
package com.valsaro.beishop.bdbase.utils.bubble.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

@SuppressWarnings("unused")
public class BubbleToastInfo extends MineBexBaseModel {

    @SerializedName("page")
    int page;
    @SerializedName("page_size")
    int page_size;
    @SerializedName("first_show_delay")
    public int firstShowDelay;
    @SerializedName("interval")
    public int interval;
    @SerializedName("stay")
    public int stay;
    @SerializedName("notices")
    public List<BubbleNotice> notices;
    @SerializedName("top_tab_guide")
    public BubbleDiscoveryGuide topTabGuide;

    /**
     * Each getter multiplies seconds by 1000 for Handler delays; first_show_delay 3 gives 3000,
     * and a missing field stays 0, giving no delay.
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
