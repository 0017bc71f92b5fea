/*
 * Wraps a member-card usage JSON cell with a switch. When the raw JSON carries an action object
 * with a parameters object, the constructor also builds a close event from it.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.order.hotpotui.detail.clickevent.MemberCardCloseEvent;

public class PayMemberUseCardCell extends ItemCell<Object> {
    public MemberCardCloseEvent mAction;
    public PayMemberUseCardCell(JsonObject jsonObject) {
        super(jsonObject);

        JsonObject jsonObjectAction = jsonObject.getAsJsonObject("action");
        if(jsonObjectAction!=null && jsonObjectAction.getAsJsonObject("parameters") != null){
            // super runs first, so getSwitchOn and getTitle can read fields here; the event gets
            // the inverted switch, so right_switch 1 passes false and right_switch 0 passes true.
            mAction = new MemberCardCloseEvent(jsonObject, !getSwitchOn(), getTitle());
        }
    }

    public String getLeftIcon() {
        return getStringValueFromFields("left_icon");
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }

    public boolean getSwitchOn() {
        return getIntValueFromFields("right_switch") == 1;
    }

    public String getRightNewLabelText() {
        return getStringValueFromFields("detail_title");
    }

}
