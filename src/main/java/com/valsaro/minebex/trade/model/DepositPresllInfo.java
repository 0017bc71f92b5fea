/*
 * Gson model of one stage with a title and a stage description; the empty constructor leaves both
 * null until they are set.
 */
package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class DepositPresllInfo extends MineBexBaseModel{

    public DepositPresllInfo() {}

    /**
     * 阶段标题
     */
    @Expose
    @SerializedName("title")
    public String title;

    /**
     * 阶段描述
     */
    @Expose
    @SerializedName("stage_desc")
    public String stageDesc;


}
