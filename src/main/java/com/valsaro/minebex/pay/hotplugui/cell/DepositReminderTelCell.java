/*
 * A server-driven list cell whose left and right labels are read from JSON fields and mapped with
 * Gson to a small color-and-text model. Each getter creates a new Gson and maps the label again on
 * every call.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.model.MineBexBaseModel;

public class DepositReminderTelCell extends ItemCell<Object>{

    public DepositReminderTelCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    private JsonObject getJsonObjectLeftLabel(){
        return getJsonObjectFromFields("left_label");
    }

    private JsonObject getJsonObjectRightLabel(){
        return getJsonObjectFromFields("right_label");
    }

    /**
     * Any exception during lookup or mapping is printed and null is returned, so callers must
     * handle null. A color that is not an integer in the JSON fails the mapping in this way.
     */
    public LabelInfo getLabelInfoLeft(){
        try{
            JsonObject object = getJsonObjectLeftLabel();
            return new Gson().fromJson(object, LabelInfo.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public LabelInfo getLabelInfoRight(){
        try{
            JsonObject object = getJsonObjectRightLabel();
            return new Gson().fromJson(object, LabelInfo.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static class LabelInfo extends MineBexBaseModel {
        @SerializedName("color")
        public int color;
        @SerializedName("text")
        public String text;
    }
}
