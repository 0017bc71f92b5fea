/*
 * Reads an image string from left_img together with a title and a bottom text. All three are
 * strings taken by key from the cell's JSON fields without conversion.
 */
package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderTravelPackageItemCell extends ItemCell<Object> {
	public OrderTravelPackageItemCell(JsonObject json) {
		super(json);
	}	

	public String getLeftImg(){
		return getStringValueFromFields("left_img");
	}
	public String getTitleText(){
		return getStringValueFromFields("title_text");
	}
	public String getBottomText(){
		return getStringValueFromFields("bottom_text");
	}
}
