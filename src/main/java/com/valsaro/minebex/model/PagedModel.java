/*
 * Paging metadata that Gson reads from a list response: newest count, total count, current page
 * and page size. All are ints and read 0 when absent.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PagedModel extends MineBexBaseModel{

    @Expose
    @SerializedName("newest_count")
    public int mNewCount; //最新数量

    @Expose
    @SerializedName("count")
    public int mCount; //总数量

    @Expose
    @SerializedName("page")
    public int mPage; //当前页

    @Expose
    @SerializedName("page_size")
    public int mPageSize;//每页数量
}
