/*
 * Describes a request to send: a method name, an HTTP type and a raw JsonObject of params. It also
 * carries a callback share button that reuses MaterialModel.BottomActionButtonBean.
 */
package com.torvilia.obm.material.home.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class StorePostTarget extends MineBexBaseModel {

    @Expose
    @SerializedName("params")
    public JsonObject params;
    @Expose
    @SerializedName("method")
    public String method;
    @Expose
    @SerializedName("http_type")
    public String requestType;//请求方式

    @SerializedName("callback_share_info")
    public MaterialModel.BottomActionButtonBean mCallbackShareInfo;
}
