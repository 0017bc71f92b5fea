/*
 * Gson model for a paged list of gift items. It carries a success flag, a login type, a message,
 * the paging fields page, has_more and total_count, and the items, each with an id, image, title
 * and description.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class AfterSaleBigGiftModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;
    @SerializedName("user_login_type")
    public int mUserLoginType;
    @SerializedName("message")
    public String mMessage;
    @SerializedName("page")
    public int mPage;
    @SerializedName("has_more")
    public boolean mHasMore;
    @SerializedName("total_count")
    public int mTotalCount;
    @SerializedName("list")
    public List<BigGiftItemModel> mList;


    public static class BigGiftItemModel extends MineBexBaseModel {
        @SerializedName("iid")
        public int mIid;
        @SerializedName("img")
        public String mImg;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("desc")
        public String mDesc;
        public boolean mIsChecked;
    }

}
