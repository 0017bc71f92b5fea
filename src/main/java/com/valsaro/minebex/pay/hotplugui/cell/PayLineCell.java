/*
 * Wraps a JSON line cell, exposing its background and line colors, height, and left and right
 * margins as int values from the fields.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class PayLineCell extends ItemCell<Object>{

    public PayLineCell(JsonObject jsonObject){
        super(jsonObject);
    }

    /**
     * Colors are returned as the raw int the helper yields, with no conversion here.
     */
    public int getBackgroundColor(){
        return getIntValueFromFields("background_color");
    }

    public int getLineColor(){
        return getIntValueFromFields("line_color");
    }

    public int getHeight(){
        return getIntValueFromFields("height");
    }

    public int getLeftMargin(){
        return getIntValueFromFields("left_margin");
    }

    public int getRightMargin(){
        return getIntValueFromFields("right_margin");
    }

}
