/*
 * Reads an overseas-info row with a title and background color, plus two nested objects.
 * "left_icon" holds a URL, width and height, and "right_btn" holds text, target and background
 * color. A missing object gives "" for strings and 0 for sizes, and whether the row has a button
 * depends only on "right_btn" being present.
 */
package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderOverseaInfoCell  extends ItemCell<Object> {
    public OrderOverseaInfoCell(JsonObject data) {
        super(data);
    }

    public String getTitle(){
        return getStringValueFromFields("title");
    }

    public String getBgColor(){
        return getStringValueFromFields("bg_color");
    }

    public String getLeftIconUrl(){
        JsonObject icon = getJsonObjectFromFields("left_icon");
        if (icon != null) {
            String iconUrl = icon.get("icon").getAsString();
            if (iconUrl != null) {
                return iconUrl;
            }
        }
        return "";
    }

    /**
     * Returns 0 when "left_icon" is absent; otherwise "icon_width" is read as an int.
     */
    public int  getLeftIconWidth(){

        JsonObject icon = getJsonObjectFromFields("left_icon");
        if(icon != null){
            return icon.get("icon_width").getAsInt();
        }
        return 0;
    }

    public int  getLeftIconHeight(){

        JsonObject icon = getJsonObjectFromFields("left_icon");
        if(icon != null){
            return icon.get("icon_height").getAsInt();
        }
        return 0;
    }

    public String getRightButtonText(){
        JsonObject button = getJsonObjectFromFields("right_btn");
        if (button != null) {
            // A missing "text" key leads to the null branch and so to ""; the target and
            // background color getters follow the same pattern.
            String  buttonText = button.has("text") ? button.get("text").getAsString() : null;
            if (buttonText != null) {
                return buttonText;
            }
        }
        return "";
    }

    public String getRightButtonTarget(){
        JsonObject button = getJsonObjectFromFields("right_btn");
        if (button != null) {
            String  target = button.has("target") ? button.get("target").getAsString() : null;
            if (target != null) {
                return target;
            }
        }
        return "";
    }

    /**
     * True for any "right_btn" object, even one with no keys, in which case the text, target and
     * color getters all give "".
     */
    public boolean isHaveRightBotton(){
        JsonObject button = getJsonObjectFromFields("right_btn");
        if(button != null){
            return true;
        }
        return false;
    }

    public String getRightButtonBgColor(){
        JsonObject button = getJsonObjectFromFields("right_btn");
        if (button != null) {
            String  bgColor = button.has("bg_color") ? button.get("bg_color").getAsString() : null;
            if (bgColor != null) {
                return bgColor;
            }
        }
        return "";
    }
}
