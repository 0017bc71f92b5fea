/*
 * Reads the same left_title and right_title fields as the highlight variant and returns both as
 * plain strings.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class PayFailNormalTextCell extends ItemCell<Object>{

    public PayFailNormalTextCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getLeftTitleText(){
        return getStringValueFromFields("left_title");
    }

    public String getRightText(){
        return getStringValueFromFields("right_title");
    }
}
