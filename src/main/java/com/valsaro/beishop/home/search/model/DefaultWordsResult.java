/*
 * Gson response holding the default search words as KeywordModel entries, plus a success flag and
 * a search-bar hiding flag. Both flags stay false when their key is missing.
 */
package com.valsaro.beishop.home.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class DefaultWordsResult extends MineBexBaseModel {
    @SerializedName("hidden_search_bar")
    @Expose
    public boolean hidden_search_bar;

    @Expose
    @SerializedName("words")
    public List<KeywordModel> words;

    @Expose
    @SerializedName("success")
    public boolean success;
}
