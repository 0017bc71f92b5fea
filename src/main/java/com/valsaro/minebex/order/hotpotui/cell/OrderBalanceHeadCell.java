/*
 * Exposes the string fields of a balance header row, each getter being a single field read. They
 * group a total amount, a usable amount and a waiting-income amount with their labels, a tag and a
 * link target.
 */
package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderBalanceHeadCell extends ItemCell<Object> {
    public OrderBalanceHeadCell(JsonObject data) {
        super(data);
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }

    /**
     * The value is taken from "total_money" even though the getter name differs.
     */
    public String getWihtdrawMoney() {
        return getStringValueFromFields("total_money");
    }

    public String getCanUseMoney() {
        return getStringValueFromFields("can_use_money");
    }

    public String getCanUsetitle() {
        return getStringValueFromFields("can_use_title");
    }

    public String getCanUseTag() {
        return getStringValueFromFields("can_use_tag");
    }

    public String getCanUseTarget() {
        return getStringValueFromFields("can_use_target");
    }

    /**
     * Backed by "wait_income_money"; getWithIncomeTitle reads the matching "wait_income_title".
     */
    public String getWithIncome() {
        return getStringValueFromFields("wait_income_money");
    }

    public String getWithIncomeTitle() {
        return getStringValueFromFields("wait_income_title");
    }
}
