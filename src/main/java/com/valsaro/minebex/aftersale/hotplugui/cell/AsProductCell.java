/*
 * Product cell exposing title, image address, price and target as strings read from the fields
 * map; the img key backs getItemImgUrl, and price stays a string, unparsed.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;

public class AsProductCell extends AsItemCell {

    public AsProductCell(JsonObject data) {
        super(data);
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }

    public String getItemImgUrl() {
        return getStringValueFromFields("img");
    }

    public String getPrice() {
        return getStringValueFromFields("price");
    }

    public String getTarget() {
        return getStringValueFromFields("target");
    }

}
