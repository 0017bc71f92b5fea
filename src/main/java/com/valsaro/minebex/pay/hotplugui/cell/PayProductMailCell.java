/*
 * Wraps a product mail JSON cell, exposing its title, the left oversea icon, and the
 * background_color of left_color_icon as an int through the HTML helper.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class PayProductMailCell extends ItemCell<Object>{


    public PayProductMailCell(JsonObject jsonObject){
        super(jsonObject);
    }

    public String getTitleText(){
        return getStringValueFromFields("title");
    }

    public int getLeftColorIcon(){
        return getHtmlIntValueFromFields("left_color_icon", "background_color");
    }

    public String getLeftOverseaIcon(){
        return getStringValueFromFields("left_oversea_icon");
    }
}
