package com.valsaro.minebex.net;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Gson model holding the uni_router_action value read by RouterActionParser.
 */
public class UniActionModel extends MineBexBaseModel {

    @Expose
    @SerializedName("uni_router_action")
    public String mUniRouterAction;

}
