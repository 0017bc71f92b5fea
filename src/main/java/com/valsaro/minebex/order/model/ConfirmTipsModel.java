/*
 * Carries the title and hint text of a confirmation tip; it is Serializable so it can travel
 * inside OrderConfirm, which is itself Serializable.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.io.Serializable;

/**
 * @title:显示标题
 * @mark:显示提示
 */

public class ConfirmTipsModel extends MineBexBaseModel implements Serializable {
    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("mark")
    public String mark;
}
