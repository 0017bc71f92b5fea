/*
 * Turns the "tab" array in the cell's fields into a list of OrderIndicatorData, one model for each
 * element that is a JSON object.
 */
package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.order.model.OrderIndicatorData;

import java.util.ArrayList;
import java.util.List;

public class OrderIndicatorCell extends ItemCell<Object> {
  public OrderIndicatorCell(JsonObject data) {
    super(data);
  }

  /**
   * 获取导航指示器列表
   *
   * @return
   */
  public List<OrderIndicatorData> getTab() {
    // Returns null when "tab" is absent or empty; elements that are not objects are dropped, so
    // ["a", {...}] gives a single indicator.
    JsonArray jsonArray = getJsonArrayFromFields("tab");
    if (jsonArray != null && jsonArray.size() > 0) {
      List<OrderIndicatorData> indicatorDatas = new ArrayList<>();
      for (JsonElement element : jsonArray) {
        if (element.isJsonObject()) {
          // A new Gson instance is built for each element.
          OrderIndicatorData model = new Gson().fromJson(element, OrderIndicatorData.class);
          indicatorDatas.add(model);
        }
      }
      return indicatorDatas;
    }
    return null;
  }


}
