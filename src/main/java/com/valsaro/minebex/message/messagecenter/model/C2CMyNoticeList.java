/*
 * Gson model for one page of notices: page number, page size, a count and the NoticeItem entries,
 * each mapped from the key in its annotation.
 */
package com.valsaro.minebex.message.messagecenter.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class C2CMyNoticeList extends MineBexBaseModel{

    @Expose
    @SerializedName("page")
    public int mPage;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    @Expose
    @SerializedName("count")
    public int mCount;

    @Expose
    @SerializedName("notices")
    public List<NoticeItem> mNoticeList;
}
