/*
 * Reply to the suggestion request, holding the list of suggestion entries, a redirect URL and
 * page-level track data, each read by its JSON key.
 */
package com.valsaro.beishop.home.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SearchSuggestResult extends MineBexBaseModel {

    @Expose
    @SerializedName("suggestions")
    public List<SearchSuggestItem> mSearchSuggestItems;

    @SerializedName("redirect_url")
    public String redirectUrl;

    @Expose
    @SerializedName("page_track_data")
    public String mPageTrackData;

}
