/*
 * Holds a text entry with icon, text color, text and target, plus an action object that
 * getClickAction turns into a click handler.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 类目数据
 */
public class PostTextData extends MineBexBaseModel {
    @Expose
    public String icon;

    @Expose
    @SerializedName(value = "text_color")
    public String textColor;

    @Expose
    public String text;

    @Expose
    public String target;

    public JsonObject action;

    /**
     * Passes the whole action to ClickEventFactory with no type check, unlike the order button
     * models, so the factory alone decides the result.
     */
    public ClickEvent getClickAction(){
        return ClickEventFactory.create(action);
    }
}
