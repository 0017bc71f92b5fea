/*
 * Enumerates click event types, each with a numeric code and the lowercase string used in JSON.
 * The static block indexes every constant by that string once at class load, and getCellTypeByDesc
 * falls back to UNKNOWN for any string not in the index, including null, so it never returns null.
 */
package com.valsaro.minebex.hbhotplugui.clickevent;

import java.util.HashMap;
import java.util.Map;

public enum ClickEventType {

    UNKNOWN(0x0, "unknown"),
    CT_OPEN(0x1, "open"),
    CT_POST(0x2, "post"),
    CT_GET(0x3, "get"),
    CT_ALERT(0x4, "alert"),
    CT_TOAST(0x5, "toast");

    private int code;
    private String desc;

    private static Map<String, ClickEventType> mDescClickTypeMap = new HashMap<>();

    static {
        for (ClickEventType clickEventType : values()) {
            mDescClickTypeMap.put(clickEventType.desc, clickEventType);
        }
    }

    ClickEventType(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public static ClickEventType getCellTypeByDesc(String desc) {
        ClickEventType clickEventType = mDescClickTypeMap.get(desc);
        if (clickEventType != null) {
            return clickEventType;
        }else {
            return UNKNOWN;
        }
    }
}
