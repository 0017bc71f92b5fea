/*
 * Supplies a deposit-stage row with left and right texts, a text color, a background color and a
 * has_triangle flag. Each is read directly from the cell's fields with no default added here.
 */
package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderDepositStageCell extends ItemCell<Object> {
  public OrderDepositStageCell(JsonObject data) {
    super(data);
  }

  /**
   * 获取左侧文本
   *
   * @return
   */
  public String getLeftText() {
    return getStringValueFromFields("left_text");
  }

  public String getRightText() {
    return getStringValueFromFields("right_text");
  }

  public String getTextColor() {
    return getStringValueFromFields("text_color");
  }

  public String getBgColor() {
    return getStringValueFromFields("bg_color");
  }

  /**
   * The value comes from getBooleanValueFromFields, so how a missing key reads is decided there.
   */
  public boolean getHasTriangle() {
    return getBooleanValueFromFields("has_triangle");
  }
}
