package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 补货信息
 */
public class OrderSupplyCell extends ItemCell<Object> {

    /**
     * Restock row; the button getters return an empty string when button is absent.
     */
    public OrderSupplyCell(JsonObject json) {
        super(json);
    }

    // 跳转地址
    public String getTarget() {
        return getStringValueFromFields("target");
    }

    // 补货icon
    public String getIcon() {
        JsonObject button = getJsonObjectFromFields("button");
        if (button != null) {
            // A button lacking icon gives an empty string; the same holds for content,
            // content_color and left_arrow below.
            return button.has("icon") ? button.get("icon").getAsString() : "";
        }
        return "";
    }

    // 补货文字
    public String getText() {
        JsonObject button = getJsonObjectFromFields("button");
        if (button != null) {
            return button.has("content") ? button.get("content").getAsString() : "";
        }
        return "";
    }

    // 补货文字颜色
    public String getTextColor() {
        JsonObject button = getJsonObjectFromFields("button");
        if (button != null) {
            return button.has("content_color") ? button.get("content_color").getAsString() : "";
        }
        return "";
    }
    // 补货跳转
    public JsonObject getBtnAction() {
        JsonObject button = getJsonObjectFromFields("button");
        // Unlike the other getters, an empty button object also gives null, as does one without
        // action.
        if (button != null && button.size() > 0 && button.has("action")) {
            return button.get("action").getAsJsonObject();
        }
        return null;
    }
    // 补货按钮左侧箭头
    public String getLeftArraw() {
        JsonObject button = getJsonObjectFromFields("button");
        if (button != null) {
            return button.has("left_arrow") ? button.get("left_arrow").getAsString() : "";
        }
        return "";
    }

}
