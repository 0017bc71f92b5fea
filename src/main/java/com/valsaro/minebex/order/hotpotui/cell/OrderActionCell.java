/*
 * Wraps the JSON fields of one order actions row. It exposes the left title, a "post" object
 * parsed into PostTextData, and the "buttons" array turned into OrderButtonData models. It also
 * keeps a top padding that lives on the cell and does not come from the JSON.
 */
package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.utils.JsonUtils;
import com.valsaro.minebex.order.model.OrderButtonData;
import com.valsaro.minebex.order.model.PostTextData;

import java.util.ArrayList;
import java.util.List;

public class OrderActionCell extends ItemCell<Object> {
  /**
   * Starts at 0 and changes only through setPaddingTop; no JSON field sets it.
   */
  private int paddingTop = 0;

  public OrderActionCell(JsonObject data) {
    super(data);
  }

  /**
   * 获取左侧标题
   *
   * @return
   */
  public String getLeftTitle() {
    return getStringValueFromFields("left_title");
  }

  /**
   * 获取 post 字段信息
   */
  public PostTextData getPostInfo() {
    JsonObject post = getJsonObjectFromFields("post");
    return JsonUtils.parse(post, PostTextData.class);
  }

  /**
   * 获取按钮列表
   *
   * @return
   */
  public List<OrderButtonData> getBtnList() {
    // Returns null, not an empty list, when "buttons" is absent or has no elements; elements that
    // are not objects are skipped, so [{...}, "x", {...}] gives two buttons and an all-string
    // array gives an empty list.
    JsonArray jsonArray = getJsonArrayFromFields("buttons");
    if (jsonArray != null && jsonArray.size() > 0) {
      List<OrderButtonData> orderBtnDatas = new ArrayList<>();
      for (JsonElement element : jsonArray) {
        if (element.isJsonObject()) {
          // A new Gson instance is created for each element.
          OrderButtonData model = new Gson().fromJson(element, OrderButtonData.class);
          orderBtnDatas.add(model);
        }
      }
      return orderBtnDatas;
    }
    return null;
  }

  public int getPaddingTop() {
    return paddingTop;
  }

  public void setPaddingTop(int paddingTop) {
    this.paddingTop = paddingTop;
  }
}
