/*
 * Reads the same three keys as OrderWarningCell, left_text, color and bg_color. The color value
 * feeds the text colour getter.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderYellowWarningCell extends ItemCell<Object> {
	public OrderYellowWarningCell(JsonObject json) {
		super(json);
	}

	public String getLeftText() {
		return getStringValueFromFields("left_text");
	}

	public String getLeftTextColor() {
		return getStringValueFromFields("color");
	}

	public String getBgColor() {
		return getStringValueFromFields("bg_color");
	}
}
