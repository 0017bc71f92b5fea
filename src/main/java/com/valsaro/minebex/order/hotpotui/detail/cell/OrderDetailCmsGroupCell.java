/*
 * Turns a CMS group cell's JSON into a typed model. The constructor keeps the whole fields object.
 * getOrderPowerModel takes its properties sub-object and maps it through JsonUtils onto
 * OrderPowerModel, whose fields hold a title, a description, a list of helper entries and
 * right-side texts and amounts.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.hbhotplugui.utils.JsonUtils;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class OrderDetailCmsGroupCell extends ItemCell<Object>{

    public OrderDetailCmsGroupCell(JsonObject fields) {
        super(fields);
        // The fields object is stored after super(fields) so that getOrderPowerModel can reach the
        // raw properties sub-object.
        this.jsonObject = fields;
    }

    private JsonObject jsonObject;

    /**
     * Any exception from the lookup or the parse is printed and turned into null, so callers must
     * check for null.
     */
    public OrderPowerModel getOrderPowerModel() {
        try {
            JsonObject properties = jsonObject.getAsJsonObject("properties");
            return JsonUtils.parse(properties, OrderPowerModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each field is filled from the JSON key named in its SerializedName annotation; helpers
     * becomes the list of FriendsInfo entries.
     */
    public static class OrderPowerModel extends MineBexBaseModel {
        @SerializedName("title")
        public String mTitle;
        @SerializedName("desc")
        public String mDesc;
        @SerializedName("helpers")
        public List<FriendsInfo> mFriends;
        @SerializedName("right_top_text")
        public String mRightTopText;
        @SerializedName("right_bottom_text")
        public String mRightBottomText;
        @SerializedName("right_bottom_amt")
        public int mRightBottomAmt;// 最终返回的金额
        @SerializedName("right_bottom_amt_beibi")
        public String mRightBottomAmtBeibi;//最终返回的贝币数
        @SerializedName("right_bottom_amt_color")
        public String mRightBottomAmtColor;
    }

    /**
     * avatar and amt carry no SerializedName annotation, unlike amtBeibi.
     */
    public static class FriendsInfo extends MineBexBaseModel {
        public String avatar;//头像
        public int amt;
        @SerializedName("amt_beibi")
        public String amtBeibi;
        public void setAvatar(String a) {
            avatar = a;
        }

        /**
         * Despite its name, this sets amt.
         */
        public void setPrice(int p) {
            amt = p;
        }
    }
}
