/*
 * Abstract base for paged responses. It adds Gson-mapped success, message, has_more and
 * user_login_type fields on top of PageModel's item type T.
 */
package com.valsaro.beishop.bdbase;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;

/**
 * 分页数据模型基类
 */

public abstract class BdPageModel<T> extends PageModel<T> {


    /**
     * 是否成功的标志
     */
    @SerializedName("success")
    public boolean mSuccess;

    /**
     * 消息
     */
    @SerializedName("message")
    public String mMessage;


    /**
     * 是否还有更多
     */
    @SerializedName("has_more")
    public boolean mHasMore;


    /**
     * Read from the JSON key user_login_type. As a primitive it stays 0 when the key is missing.
     */
    @SerializedName("user_login_type")
    public int userLoginType;
}
