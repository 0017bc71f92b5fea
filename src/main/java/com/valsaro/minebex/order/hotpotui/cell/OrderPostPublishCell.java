/*
 * Builds a post-publish row from the cell's fields. It reads a target, a "button" object for icon,
 * text, text color and click action, and a "promotion_tags" object parsed into a size model and a
 * list of PdtLabelsModel. String getters give "" when the object or key is missing, while the
 * action, size and tag getters give null.
 */
package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.utils.JsonUtils;
import com.valsaro.minebex.pay.model.LabelsModel;
import com.valsaro.minebex.pay.model.PdtLabelsModel;

import java.util.ArrayList;

public class OrderPostPublishCell extends ItemCell<Object> {
    public OrderPostPublishCell(JsonObject data) {
        super(data);
    }

    public String getTarget(){
        return getStringValueFromFields("target");
    }
    public String getIcon() {
        JsonObject btn = getJsonObjectFromFields("button");
        if (btn != null) {
            // The "" default covers both a missing button and a button without "icon"; getText and
            // getTextColor follow the same rule.
            return btn.has("icon") ? btn.get("icon").getAsString() : "";
        }
        return "";
    }

    public String getText() {
        JsonObject btn = getJsonObjectFromFields("button");
        if (btn != null) {
            return btn.has("text") ? btn.get("text").getAsString() : "";
        }
        return "";
    }

    public String getTextColor(){
        JsonObject btn = getJsonObjectFromFields("button");
        if (btn != null) {
            return btn.has("text_color") ? btn.get("text_color").getAsString() : "";
        }
        return "";
    }

    public JsonObject getBtnAction() {
        JsonObject btn = getJsonObjectFromFields("button");
        // A "button" that is missing, has no keys or has no "action" gives null. Otherwise "action"
        // is read as an object.
        if (btn != null && btn.size() > 0 && btn.has("action")) {
            return btn.get("action").getAsJsonObject();
        }
        return null;
    }


    public LabelsModel.SizeModel getPromotionSize() {
        // Parses the "size" object inside "promotion_tags". Returns null when "promotion_tags" or
        // its "size" is absent.
        JsonObject promotionTags = getJsonObjectFromFields("promotion_tags");
        if (promotionTags != null && promotionTags.has("size")) {
            return JsonUtils.parse(promotionTags.get("size").getAsJsonObject(), LabelsModel.SizeModel.class);
        }
        return null;
    }


    /**
     * Returns null when "promotion_tags" is absent or its "tags" array is absent or empty;
     * elements that are not objects are skipped, so [{...}, 3] gives a one-item list.
     */
    public ArrayList<PdtLabelsModel> getPromotionTags(){
        JsonObject promotionTags = getJsonObjectFromFields("promotion_tags");
        if (promotionTags != null) {
            // getAsJsonArray gives null for a missing key, and the check below catches that.
            JsonArray jsonArray = promotionTags.getAsJsonArray("tags");
            if(jsonArray != null && jsonArray.size() > 0){
                ArrayList<PdtLabelsModel> labels = new ArrayList<>();
                for (JsonElement element : jsonArray) {
                    if (element.isJsonObject()) {
                        // A new Gson instance is made for each element, while getPromotionSize
                        // goes through JsonUtils.parse instead.
                        PdtLabelsModel model = new Gson().fromJson(element, PdtLabelsModel.class);
                        labels.add(model);
                    }
                }
                return labels;
            }
        }
        return null;
    }
}
