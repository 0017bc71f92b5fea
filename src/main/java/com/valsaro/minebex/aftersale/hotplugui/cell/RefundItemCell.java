/*
 * Product line of a refund. It exposes order and product ids, title, image and sku properties as
 * strings, and prices, counts and totals as ints read from the cell's fields. No unit conversion
 * or arithmetic is done here.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.model.ReturnApplyInfo;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class RefundItemCell extends ItemCell<ReturnApplyInfo> {

    public RefundItemCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    /**
     * 订单号
     */
    public String getOrderId() {
        return getStringValueFromFields("oid");
    }

    /**
     * iid is a separate key from sku_id and is also returned as a string.
     */
    public String getIid() {
        return getStringValueFromFields("iid");
    }

    /**
     * 商品Id
     */
    public String getSkuId() {
        return getStringValueFromFields("sku_id");
    }

    /**
     * 商品标题
     */
    public String getTitle() {
        return getStringValueFromFields("title");
    }

    /**
     * 商品图url
     */
    public String getItemImgUrl() {
        return getStringValueFromFields("img");
    }

    /**
     * 商品价格
     */
    public int getPrice() {
        // Returned as the stored int, with no unit conversion or formatting in this class.
        return getIntValueFromFields("price");
    }

    /**
     * Read from origin_price and handled the same way as getPrice.
     */
    public int getOriginPrice() {
        return getIntValueFromFields("origin_price");
    }

    /**
     * 商品数量
     */
    public int getNum() {
        return getIntValueFromFields("num");
    }

    /**
     * 商品小计
     */
    public int getSubtotal() {
        // Read as stored from subtotal, not computed as price times num.
        return getIntValueFromFields("subtotal");
    }

    /**
     * 商品总额
     */
    public int getTotalFee(){
        // Also read as stored, from total_fee.
        return getIntValueFromFields("total_fee");
    }

    /**
     * 规格属性
     */
    public String getSkuProperty() {
        return getStringValueFromFields("sku_properties");
    }

    /**
     * 退款状态
     */
    public int getAfterSaleStatus() {
        // Returns the raw integer; its meaning is not defined in this class.
        return getIntValueFromFields("aftersale_status");

    }

}
