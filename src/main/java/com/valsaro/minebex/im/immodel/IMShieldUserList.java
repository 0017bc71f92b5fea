/*
 * One page of blocked users from the server, with page number, page size, total count and a
 * success flag; Gson fills each field from the JSON key named on it.
 */
package com.valsaro.minebex.im.immodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class IMShieldUserList extends MineBexBaseModel {

    @Expose
    @SerializedName("shield_users")
    public List<IMShieldUser> mShieldUsers;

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
    @SerializedName("success")
    public boolean mSuccess;
}
