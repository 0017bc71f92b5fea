/*
 * Reads the left-side title of an agent-service row, together with its color and an icon URL with
 * its size, from the cell's fields; every getter uses a "left_" key.
 */
package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderDetailAgentServiceCell extends ItemCell<Object> {
  public OrderDetailAgentServiceCell(JsonObject data) {
    super(data);
  }
  
  /**
   * 获取标题
   *
   * @return
   */
  public String getTitle() {
    return getStringValueFromFields("left_title");
  }
  public String getTitleColor() {
    return getStringValueFromFields("left_title_color");
  }
  public String getIconUrl() {
    return getStringValueFromFields("left_icon");
  }
  /**
   * Width and height come back as ints from getIntValueFromFields, not as strings.
   */
  public int getIconWidth() {
    return getIntValueFromFields("left_icon_width");
  }
  public int getIconHeight() {
    return getIntValueFromFields("left_icon_height");
  }
}
