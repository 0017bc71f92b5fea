/*
 * Wraps a JSON cell with a title and right top and bottom descriptions, each stored as an object
 * that Gson parses into CommonTextModel. Three private getters fetch the raw objects and three
 * public methods parse them, returning null when the object is missing or cannot be parsed.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PayTitleTopBottomDescCell extends ItemCell<Object> {

    public PayTitleTopBottomDescCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    private JsonObject getJsonObjectTitle() {
        return getJsonObjectFromFields("title");
    }

    private JsonObject getJsonObjectRightTopText() {
        return getJsonObjectFromFields("right_top_desc");
    }

    private JsonObject getJsonObjectRightBottomText() {
        return getJsonObjectFromFields("right_bottom_desc");
    }

    /**
     * Holds a text and its color; a missing color leaves mTextColor at 0.
     */
    public class CommonTextModel extends MineBexBaseModel {
        @SerializedName("text")
        public String mText;
        @SerializedName("color")
        public int mTextColor;
    }

    public CommonTextModel getTitleModel() {
        // Gson gives null for a null element; a shape that does not fit throws, and the exception
        // is caught, printed and turned into null.
        try {
            return new Gson().fromJson(getJsonObjectTitle(), CommonTextModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public CommonTextModel getRightTopTextModel() {
        try {
            return new Gson().fromJson(getJsonObjectRightTopText(), CommonTextModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public CommonTextModel getRightBottomModel() {
        try {
            return new Gson().fromJson(getJsonObjectRightBottomText(), CommonTextModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
