/*
 * Model for the cart footer bar. The constructor reads the selection and enabled flags from the
 * root JSON and the titles through the ItemCell helpers. It parses four control buttons, a VIP tag
 * and price details into typed objects via JsonUtils.parse. The preferential entries arrive as a
 * JSON array, so they are deserialised separately with Gson.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.cart.model.CartPreferentialInfo;
import com.valsaro.minebex.cart.model.CommonTextModel;
import com.valsaro.minebex.hbhotplugui.utils.JsonUtils;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.TextAction;
import com.valsaro.minebex.model.IconPromotion;

import java.util.ArrayList;
import java.util.List;

public class CartFooterCell extends ItemCell<Object> {
    public boolean mChecked;
    public boolean mEnabled;
    public String mTitle;
    public String mSubTitle;
    public TextAction mCheckboxCtrlData;
    public TextAction mFavoriteCtrlData;
    public TextAction mPayCtrlData;
    public TextAction mDeleteCtrlData;
    public IconPromotion mVipTag;

    public List<CartPreferentialInfo> cartPreferentialList;
    public CommonTextModel mPreferentialInfo;

    public CartFooterCell(JsonObject fields) {
        super(fields);

        // These two booleans are read with JsonUtils.getBoolean on the object passed in, not
        // through the field helpers used for the other members.
        mChecked = JsonUtils.getBoolean(fields, "selected");
        mEnabled = JsonUtils.getBoolean(fields, "enabled");
        mTitle = getStringValueFromFields("title");
        mSubTitle = getStringValueFromFields("subtitle");
        mCheckboxCtrlData = JsonUtils.parse(getJsonObjectFromFields("checkbox"), TextAction.class);
        mFavoriteCtrlData = JsonUtils.parse(getJsonObjectFromFields("favorite"), TextAction.class);
        mPayCtrlData = JsonUtils.parse(getJsonObjectFromFields("btn_pay"), TextAction.class);
        mDeleteCtrlData = JsonUtils.parse(getJsonObjectFromFields("btn_delete"), TextAction.class);
        mVipTag = JsonUtils.parse(getJsonObjectFromFields("vip_tag"), IconPromotion.class);
        mPreferentialInfo = JsonUtils.parse(getJsonObjectFromFields("price_other_detail"), CommonTextModel.class);

        JsonArray preferentialArray = getJsonArrayFromFields("preferential_info");
        // When preferential_info is absent the list stays null rather than empty, so readers must
        // check for null.
        if (preferentialArray != null) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type
            // ArrayList<CartPreferentialInfo> at runtime, so Gson builds typed elements instead of
            // maps.
            cartPreferentialList = gson.fromJson(preferentialArray, new TypeToken<ArrayList<CartPreferentialInfo>>() {
            }.getType());
        }

    }
}
