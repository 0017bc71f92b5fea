/*
 * One default search word and its hint tip, read by Gson from the "keyword" and "tip" keys of an
 * entry in DefaultWordsResult's words list.
 */
package com.valsaro.beishop.home.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class KeywordModel extends MineBexBaseModel {
    /**
     * 默认词
     */
    @Expose
    @SerializedName("keyword")
    public String keyword;

    //搜索提示tip
    @Expose
    @SerializedName("tip")
    public String tip;
}
