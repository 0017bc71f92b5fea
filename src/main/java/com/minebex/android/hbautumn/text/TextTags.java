/*
 * Reports whether a JSON node's tag is "p" or "span", the two text tags.
 */
package com.minebex.android.hbautumn.text;

import com.google.gson.JsonObject;

public final class TextTags {
    public static boolean isTextTag(JsonObject jsonObject) {
        String tag = jsonObject.get("tag").getAsString();
        return "p".equals(tag) || "span".equals(tag);
    }
}
