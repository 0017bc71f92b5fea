/*
 * Abstract base for paged responses: Gson maps the count, page and page_size values into strings,
 * while each subclass supplies the page's items through getList.
 */
package com.valsaro.minebex.frame.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public abstract class PageModel<T> extends MineBexBaseModel
        implements ListContainer<T> {

    /**
     * 总数
     */
    @SerializedName("count")
    public String mCount;
    /**
     * 当前页数
     */
    @SerializedName("page")
    public String mPage;
    /**
     * 每页数量
     */
    @SerializedName("page_size")
    public String mPageSize;
}
