/*
 * Reads a left icon, left text and button text as strings, plus an integer scene_type, from the
 * cell's fields.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderWeChatPromotionCell extends ItemCell<Object> {
	public OrderWeChatPromotionCell(JsonObject json) {
		super(json);
	}

	public String getBtnText() {
		return getStringValueFromFields("btn_text");
	}

	public String getLeftText() {
		return getStringValueFromFields("left_text");
	}

	/**
	 * scene_type is returned as the raw int; this class gives its values no meaning.
	 */
	public int getSceneType() {
		return getIntValueFromFields("scene_type");
	}

	public String getLeftIcon() {
		return getStringValueFromFields("left_icon");
	}
}
