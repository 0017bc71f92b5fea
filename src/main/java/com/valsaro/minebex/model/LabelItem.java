/*
 * Holds an image URL with its pixel width and height, read by Gson from the img, width and height
 * keys.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LabelItem extends MineBexBaseModel {
	@Expose
	@SerializedName("img")
	public String mImg;

	@Expose
	@SerializedName("width")
	public int mWidth;

	@Expose
	@SerializedName("height")
	public int mHeight;
}
