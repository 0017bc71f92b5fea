/*
 * Wraps the order list's tab bar. When the tabs field is a JSON array, it is parsed with GsonUtils
 * into a list of OrderTypeTab entries; a missing field or any other shape gives null.
 */
package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.GsonUtils;

import java.util.List;

public class OrderTypeTabCell extends ItemCell<Object> {
    public OrderTypeTabCell(JsonObject object) {
        super(object);
    }

    public List<OrderTypeTab> getTabTitles() {
        JsonElement jsonElement = getFieldElement("tabs");
        if (null != jsonElement && jsonElement.isJsonArray()) {
            return GsonUtils.fromJsonElementSafe(jsonElement, new TypeToken<List<OrderTypeTab>>(){}.getType());
        }
        return null;
    }

    public class OrderTypeTab extends MineBexBaseModel {
        @Expose
        @SerializedName("title")
        public String mTitle;

        @Expose
        @SerializedName("checked")
        public boolean mChecked;

        @Expose
        @SerializedName("sub_source")
        public String mSubSource;
    }
}
