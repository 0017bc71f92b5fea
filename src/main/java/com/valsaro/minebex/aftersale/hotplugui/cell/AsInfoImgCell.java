/*
 * Image-info cell whose single accessor returns the images array from the fields map that
 * AsItemCell chose.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsInfoImgCell extends AsItemCell {
    public AsInfoImgCell(JsonObject data) {
        super(data);
    }

    public JsonArray getImages() {
        return getJsonArrayFromFields("images");
    }
}
