/*
 * Reads six strings by key from the cell's fields: title_text, left_text, right_text, row3_text,
 * row4_left_text and row4_right_text. Each is returned without conversion.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderTravelPackageCell extends ItemCell<Object> {
	public OrderTravelPackageCell(JsonObject json) {
		super(json);
	}	

	public String getTitleText(){
		return getStringValueFromFields("title_text");
	}
	public String getLeftText(){
		return getStringValueFromFields("left_text");
	}
	public String getRightText(){
		return getStringValueFromFields("right_text");
	}
	/**
	 * Keys for the third and fourth rows carry a row prefix, unlike the first two texts.
	 */
	public String getRow3Text(){
		return getStringValueFromFields("row3_text");
	}
	public String getRow4LeftText(){
		return getStringValueFromFields("row4_left_text");
	}
	public String getRow4RightText(){
		return getStringValueFromFields("row4_right_text");
	}
}
