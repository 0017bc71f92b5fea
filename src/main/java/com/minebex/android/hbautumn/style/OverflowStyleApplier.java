/*
 * Maps the overflow-x and overflow-y entries of a style object onto the view's horizontal and
 * vertical scrollbar switches.
 */
package com.minebex.android.hbautumn.style;

import android.view.View;

import com.google.gson.JsonObject;

public final class OverflowStyleApplier {
    /**
     * Only the exact values scroll and hidden have an effect; any other value, such as auto, or a
     * missing key leaves the view's current scrollbar setting as it was.
     */
    public static void applyOverflow(View view, JsonObject styleObject) {
        if (styleObject.has("overflow-x")) {
            String overflowX = styleObject.get("overflow-x").getAsString();
            if (overflowX.equals("scroll")) {
                view.setHorizontalScrollBarEnabled(true);
            } else if (overflowX.equals("hidden")) {
                view.setHorizontalScrollBarEnabled(false);
            }
        }
        if (styleObject.has("overflow-y")) {
            String overflowY = styleObject.get("overflow-y").getAsString();
            if (overflowY.equals("scroll")) {
                view.setVerticalScrollBarEnabled(true);
            } else if (overflowY.equals("hidden")) {
                view.setVerticalScrollBarEnabled(false);
            }
        }
    }
}
