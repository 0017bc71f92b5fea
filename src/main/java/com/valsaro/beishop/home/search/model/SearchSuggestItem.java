/*
 * Suggestion entry that adds the "cids" and "bids" int arrays and item track data to the common
 * search word type; its constructor fills the key and sets the source.
 */
package com.valsaro.beishop.home.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchSuggestItem extends SearchCommonWord {

    @Expose
    @SerializedName("cids")
    public int[] mCids;
    @Expose
    @SerializedName("bids")
    public int[] mBids;

    @Expose
    @SerializedName("item_track_data")
    public String mItemTrackData;

    /**
     * Builds an entry from plain text, with mSource fixed to "title" and both id arrays left null.
     */
    public SearchSuggestItem(String key) {
        mKey = key;
        mSource = "title";
    }
}
