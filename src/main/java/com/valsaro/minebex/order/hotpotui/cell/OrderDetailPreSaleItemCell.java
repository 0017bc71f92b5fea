/*
 * Reads the left title, left and right descriptions and jump target of a pre-sale item row as
 * strings from its fields; the constructor only passes the JSON to ItemCell.
 */
package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderDetailPreSaleItemCell extends ItemCell<Object> {
  public OrderDetailPreSaleItemCell(JsonObject data) {
    super(data);


  }

  /**
   * 获取标题
   *
   * @return
   */
  public String getLeftTitle() {
    return getStringValueFromFields("left_title");
  }

  /**
   * 获取左侧描述
   *
   * @return
   */
  public String getLeftDesc() {
    return getStringValueFromFields("left_desc");
  }

  /**
   * 获取右侧描述
   *
   * @return
   */
  public String getRightDesc() {
    return getStringValueFromFields("right_desc");
  }

  /**
   * 获取跳转
   *
   * @return
   */
  public String getTarget() {
    // The target comes back as the raw string, with no parsing here.
    return getStringValueFromFields("target");
  }
}
