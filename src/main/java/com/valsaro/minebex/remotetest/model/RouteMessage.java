package com.valsaro.minebex.remotetest.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * The wire shape of one incoming text message, read by Gson through the SerializedName keys.
 */
public final class RouteMessage {
    /**
     * 路由，个数:分隔的后的第一部分为nameOfProcess，第二部分
     * 为nameOfAction.
     */
    @SerializedName("route")
    public String route;

    /**
     * 参数，必需是json格式，可以为空json对象{}.
     */
    @SerializedName("params")
    public JsonObject params;
}
