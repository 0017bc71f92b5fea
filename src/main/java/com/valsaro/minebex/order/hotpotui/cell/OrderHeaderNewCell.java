/*
 * Supplies an order header row with a title, a trade time and a status text. It also reads a left
 * icon with its int width and height, plus a right arrow's URL and its hide flag, each straight
 * from the cell's fields.
 */
package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderHeaderNewCell extends ItemCell<Object> {
  public OrderHeaderNewCell(JsonObject data) {
    super(data);
  }

  /**
   * 获取左侧标题
   *
   * @return
   */
  public String getTitle() {
    return getStringValueFromFields("left_title");
  }

  /**
   * 交易时间
   *
   * @return
   */
  public String getTime() {
    return getStringValueFromFields("left_time");
  }

  /**
   * 获取右侧标题
   *
   * @return
   */
  public String getOrderStatus() {
    // The status text is stored under "right_title".
    return getStringValueFromFields("right_title");
  }

  /**
   * 获取左侧ICON
   */
  public String getIconUrl() {
    return getStringValueFromFields("left_icon");
  }

  /**
   * 获取左侧icon的width
   */
  public int getShopIconWidth() {
    return getIntValueFromFields("left_icon_width");
  }

  /**
   * 获取左侧icon的height
   */
  public int getShopIconHeight() {
    return getIntValueFromFields("left_icon_height");
  }


  /**
   * 标题小箭头是否隐藏
   *
   * @return
   */
  public boolean hideRightArrow() {
    // True means the arrow is hidden; the read goes through getBooleanValueFromFields with no
    // default added here.
    return getBooleanValueFromFields("hide_right_arrow");
  }

  /**
   * 小箭头url
   *
   * @return
   */
  public String getRightArrowUrl() {
    return getStringValueFromFields("right_arrow");
  }
}
