/*
 * Proof cell with a title and a list of image URLs taken from the images array in the cell's
 * fields.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.model.ReturnApplyInfo;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

import java.util.ArrayList;
import java.util.List;

public class RefundProofCell extends ItemCell<ReturnApplyInfo> {
    public RefundProofCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }

    /**
     * Returns null when fields has no images entry, and an empty list for an empty array;
     * otherwise one string per element in array order. An element that is not a JSON primitive
     * makes getAsString throw.
     */
    public List<String> getImgUrls() {
        JsonArray jsonArray = fields.getAsJsonArray("images");
        if (jsonArray != null) {
            List<String> urls = new ArrayList<>();
            for (JsonElement element : jsonArray) {
                urls.add(element.getAsString());
            }
            return urls;
        } else {
            return null;
        }
    }

}
