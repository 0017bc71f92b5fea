/*
 * Reads one string, left_text, from the cell's JSON fields; the class exposes nothing else.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderTravelTitleCell extends ItemCell<Object> {
	public OrderTravelTitleCell(JsonObject json) {
		super(json);
	}	

	public String getLeftText(){
		return getStringValueFromFields("left_text");
	}
}
