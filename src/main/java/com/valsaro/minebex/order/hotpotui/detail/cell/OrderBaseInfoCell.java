/*
 * Reads an order's basic-info rows and its identifiers from the JSON fields given to the
 * constructor. Each getter looks up one fixed key through the inherited ItemCell lookup and keeps
 * no state. The snapshot getters return a label and a target as two separate strings, for whoever
 * builds the snapshot link.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderBaseInfoCell extends ItemCell<Object> {
    public OrderBaseInfoCell(JsonObject fields) {
        super(fields);
    }

    public String getRow1Text(){
        return getStringValueFromFields("row1_text");
    }

    public String getRow2Text(){
        return getStringValueFromFields("row2_text");
    }

    public String getRow3Text(){
        return getStringValueFromFields("row3_text");
    }

    public String getRow3LeftText(){
        return getStringValueFromFields("row3_left_text");
    }

    /**
     * The key read here is row4_right_text, not row4_text, so any rename on the server side must
     * change this string.
     */
    public String getRow4Text(){
        return getStringValueFromFields("row4_right_text");
    }

    public String getOidText(){
        return getStringValueFromFields("oid");
    }

    public String getPayTypeText(){
        return getStringValueFromFields("pay_type");
    }

    public String getTradeSnapshotText(){
        return getStringValueFromFields("trade_snapshot");
    }

    public String getTradeSnapshotTarget(){
        return getStringValueFromFields("trade_snapshot_target");
    }
}
