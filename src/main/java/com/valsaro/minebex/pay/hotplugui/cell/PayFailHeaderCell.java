/*
 * A payment failure header cell that returns its top-right title, bottom title and top-left icon
 * as strings read from the JSON fields.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class PayFailHeaderCell extends ItemCell<Object>{

    public PayFailHeaderCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Reads top_right_title, even though the getter's name is shorter.
     */
    public String getTopTitleText(){
        return getStringValueFromFields("top_right_title");
    }

    public String getBottomTitleText(){
        return getStringValueFromFields("bottom_title");
    }

    public String getLeftIcon(){
        return getStringValueFromFields("top_left_icon");
    }
}
