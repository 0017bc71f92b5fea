/*
 * Gives an insurance row its title, description, arrow image and right-hand title, each read
 * directly as a string from the cell's fields, with no defaults added here.
 */
package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderDetailInsuranceItemCell extends ItemCell<Object> {
  public OrderDetailInsuranceItemCell(JsonObject data) {
    super(data);
  }

  public String getTextTitle() {
    return getStringValueFromFields("title");
  }

  public String getTextDesc() {
    return getStringValueFromFields("desc");
  }

  public String getArrowImage() {
    return getStringValueFromFields("arrow_image");
  }

  public String getRightTitle() {
    return getStringValueFromFields("right_title");
  }
}
