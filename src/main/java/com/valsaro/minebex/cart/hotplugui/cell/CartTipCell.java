/*
 * Cart tip banner. It parses the collapsed state, a rich title, a tag icon, a right button, a hex
 * background colour string and an optional list of highlighted phrases.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.cart.model.ActivityIconData;
import com.valsaro.minebex.hbhotplugui.utils.JsonUtils;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.TextAction;

import java.util.ArrayList;

/**
 * 购物车信息提示
 */
public class CartTipCell extends ItemCell<Object> {

    public boolean mIsCollapsed;
    public String mTitle;
    public ActivityIconData mTitleTagData;
    public TextAction mRightActionData;
    public String mBgColorStr;
    public ArrayList<String> mHighLightText;

    public CartTipCell(JsonObject fields) {
        super(fields);
        // Looked up under the key collaspsed exactly as written.
        mIsCollapsed = JsonUtils.getBoolean(fields, "collaspsed");
        mTitle = getHtmlStringValueFromFields("title", "rich_text");
        mTitleTagData = JsonUtils.parse(getJsonObjectFromFields("title_tag"), ActivityIconData.class);
        mRightActionData = JsonUtils.parse(getJsonObjectFromFields("right_button_v2"), TextAction.class);


        // -1 means no background color was given
        if (mBackgroundColor != -1) {
            // toHexString gives lowercase digits with no leading zeros, so 0xFFF5F5F5 becomes
            // "fff5f5f5" and 0x00FF00 becomes "ff00", while the fallback is six uppercase digits.
            mBgColorStr = Integer.toHexString(mBackgroundColor);
        } else {
            mBgColorStr = "FFFFFF";
        }

        if (fields.has("highlight")) {
            JsonArray highLightArray = fields.getAsJsonArray("highlight");
            // An empty array leaves mHighLightText null, as a missing key does; each element must
            // be a JSON primitive or getAsString throws.
            if (highLightArray != null && highLightArray.size() > 0) {
                mHighLightText = new ArrayList<>();
                for (JsonElement jsonElement : highLightArray) {
                    mHighLightText.add(jsonElement.getAsString());
                }
            }
        }
    }

}
