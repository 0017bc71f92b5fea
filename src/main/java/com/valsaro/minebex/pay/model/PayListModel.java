/*
 * Generic Gson envelope for list-style trade responses: a success flag, message and current page.
 * Header and group arrays and a footer are kept as raw Gson trees, and one extends_obj payload is
 * typed as T.
 */
package com.valsaro.minebex.pay.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * T 为extends_obj的model类
 */
public class PayListModel<T> extends MineBexBaseModel {

    public PayListModel() {

    }

    @Expose
    @SerializedName("success")
    public boolean success;

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("page")
    public int mCurentPage;

    /**
     * Left as JsonArray, so each element's shape is decided by the code that walks it, not when
     * the JSON is parsed.
     */
    @Expose
    @SerializedName("groups")
    public JsonArray mGroups;

    @Expose
    @SerializedName("header")
    public JsonArray mHeaders;


    /**
     * T is fixed by the declaring request, e.g. ProcessResult in ProcTradeNewRequest and
     * BdConfirmResult in TradeConfirmNewRequest.
     */
    @Expose
    @SerializedName("extends_obj")
    public T mExtendsObj;

    @Expose
    @SerializedName("footer")
    public JsonObject mFooter;
}
