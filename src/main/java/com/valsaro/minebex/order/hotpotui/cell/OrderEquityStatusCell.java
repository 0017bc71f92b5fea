/*
 * Reads an equity-status row whose "status" and "insurance_tip" objects each carry "text" and
 * "color". An explicit JSON null there gives "", and so does a missing object. It also builds a
 * ClickEvent from the status object's "action" through ClickEventFactory.
 */
package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;

public class OrderEquityStatusCell extends ItemCell<Object> {
  public OrderEquityStatusCell(JsonObject data) {
    super(data);
  }


  /**
   * Returns null when "status" is absent or its "action" is missing or not an object; a "status"
   * that exists but is not an object makes getAsJsonObject throw.
   */
  public ClickEvent getStatusClickEvent() {
    if (getFieldElement("status") != null) {
      JsonObject statusObject = getFieldElement("status").getAsJsonObject();
      if (statusObject.has("action") && statusObject.get("action").isJsonObject()) {
        return ClickEventFactory.create(statusObject.getAsJsonObject("action"));
      }
    }
    return null;
  }

  /**
   * 获取免赔服务提示内容
   *
   * @return
   */
  public String getTipText() {
    JsonObject insuranceTip = getJsonObjectFromFields("insurance_tip");
    if (insuranceTip != null) {
      // Only an explicit JSON null becomes "" here; any other value is read with getAsString.
      if (!(insuranceTip.get("text") instanceof JsonNull)) {
        return insuranceTip.get("text").getAsString();
      }
    }
    return "";
  }

  /**
   * 获取免赔服务提示字体颜色
   *
   * @return
   */
  public String getTipTextColor() {
    JsonObject insuranceTip = getJsonObjectFromFields("insurance_tip");
    if (insuranceTip != null) {
      if (!(insuranceTip.get("color") instanceof JsonNull)) {
        return insuranceTip.get("color").getAsString();
      }
    }
    return "";

  }

  /**
   * 获取免赔服描述
   *
   * @return
   */
  public String getStatusText() {
    // Reads the same "status" object as getStatusClickEvent, but through getJsonObjectFromFields.
    JsonObject status = getJsonObjectFromFields("status");
    if (status != null) {
      if (!(status.get("text") instanceof JsonNull)) {
        return status.get("text").getAsString();
      }
    }
    return "";

  }


  /**
   * 获取免赔服字体颜色
   *
   * @return
   */
  public String getStatusTextColor() {
    JsonObject status = getJsonObjectFromFields("status");
    if (status != null) {
      if (!(status.get("color") instanceof JsonNull)) {
        return status.get("color").getAsString();
      }
    }
    return "";
  }

  public String getArrowImage(){
    return getStringValueFromFields("arrow_image");
  }
}
