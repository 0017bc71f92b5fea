/*
 * Wraps the shop row of an order. The shop name comes from left_title and the order status from
 * right_title, plus source text, title colour, icon URL and size, and arrow settings, each read by
 * key from the cell's JSON.
 */
package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderShopCell extends ItemCell<Object> {

    public OrderShopCell(JsonObject object) {
        super(object);
    }

    /**
     * 店铺名称
     */
    public String getShopName() {
        return getStringValueFromFields("left_title");
    }

    /**
     * 来源描述
     */
    public String getSourceDesc(){
        return getStringValueFromFields("source_desc");
    }

    /**
     * 订单状态
     */
    public String getOrderStatus() {
        return getStringValueFromFields("right_title");
    }

    /**
     * 标题颜色
     */
    public String getTitleColor() {
        return getStringValueFromFields("left_title_color");
    }

    /**
     * 图标
     */
    public String getShopIconUrl() {
        return getStringValueFromFields("left_icon");
    }

    /**
     * 图标宽度
     */
    public int getShopIconWidth(){
        // Icon width and height are separate int fields, left_icon_width and left_icon_height, and
        // each is read on its own.
        return getIntValueFromFields("left_icon_width");
    }

    /**
     * 图标高度
     */
    public int getShopIconHeight(){
        return getIntValueFromFields("left_icon_height");
    }

  /**
   * 是否隐藏箭头
   */
    public boolean hideArrow() {
        // There are two independent flags, hide_arrow and hide_right_arrow, and each getter reads
        // only its own key.
        return getBooleanValueFromFields("hide_arrow");
    }

    /**
     * 是否隐藏右侧箭头
     */
    public boolean hideRightArrow() {
        return getBooleanValueFromFields("hide_right_arrow");
    }

    public String getRightArrowUrl() {
        return getStringValueFromFields("right_arrow");
    }

}
