/*
 * Gives the avatar, nickname and description strings of two parties, an agent seller and a buyer.
 * Each is read by key from the cell's JSON fields.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 订单详情【买家和卖家】
 */
public class OrderSellerAndBuyerViewCell extends ItemCell<Object> {

    public OrderSellerAndBuyerViewCell(JsonObject json) {
        super(json);
    }

    /**
     * Agent seller keys all carry the agent_seller_ prefix and buyer keys carry buyer_, with
     * avatar, nick and describe as matching suffixes on both sides.
     */
    public String getAgentSellerAvatar() {
        return getStringValueFromFields("agent_seller_avatar");
    }


    public String getAgentSellerDescribe() {
        return getStringValueFromFields("agent_seller_describe");
    }


    public String getAgentSellerNick() {
        return getStringValueFromFields("agent_seller_nick");
    }


    public String getBuyerDescribe() {
        return getStringValueFromFields("buyer_describe");
    }

    public String getBuyerAvatar() {
        return getStringValueFromFields("buyer_avatar");
    }

    public String getBuyerNick() {
        return getStringValueFromFields("buyer_nick");
    }
}
