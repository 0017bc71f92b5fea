/*
 * Holds a mutable map from string keys to values; the no-argument constructor starts it empty.
 */
package com.valsaro.beishop.home.detail.model;

import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 商品详情的事件，用于向详情页传递数据
 */
public class PdtDetailPageTabStartEvent extends MineBexBaseModel {

    public Map<String, Object> map = new HashMap<>();

    public PdtDetailPageTabStartEvent() {
    }

    public PdtDetailPageTabStartEvent(Map<String, Object> map) {
        // Keeps the caller's map itself, not a copy, so later changes the caller makes show
        // through the event; passing null leaves map null.
        this.map = map;
    }
}
