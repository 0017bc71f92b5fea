/*
 * Adds nothing to RefundSimpleCell, so it offers the same title, color and icon getters.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;

/**
 * 仲裁结果展示
 */
public class RefundArbitrationResultCell extends RefundSimpleCell{
    public RefundArbitrationResultCell(JsonObject jsonObject) {
        super(jsonObject);
    }


}
