/*
 * Builds the ClickEvent subclass that matches a JSON object's type string: alert, open and toast
 * map to their own classes, while get and post both become ApiClickEvent with method code 0 or 1,
 * which EventCenter's request turns into GET or POST. A null or empty object, or one without type,
 * gives null; any other type string gives an UnknownClickEvent, which reports itself invalid.
 */
package com.valsaro.minebex.hbhotplugui.clickevent;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.utils.JsonUtils;

/**
 * 简单工厂，根据JSON 生成相应的ClickEvent对象
 */
public final class ClickEventFactory {

    public static ClickEvent create(JsonObject json) {
        if (JsonUtils.hasKey(json, "type") == false) {
            return null;
        }

        ClickEventType clickEventType = ClickEventType.getCellTypeByDesc(json.get("type").getAsString());

        ClickEvent clickEvent;
        switch (clickEventType) {
            case CT_ALERT:
                clickEvent = new AlertClickEvent(json);
                break;
            case CT_GET:
                clickEvent = new ApiClickEvent(json, 0);
                break;
            case CT_POST:
                clickEvent = new ApiClickEvent(json, 1);
                break;
            case CT_OPEN:
                clickEvent = new OpenClickEvent(json);
                break;
            case CT_TOAST:
                clickEvent = new ToastClickEvent(json);
                break;
            case UNKNOWN:
            default:
                clickEvent = new UnknownClickEvent(json);
                break;
        }
        return clickEvent;
    }
}
