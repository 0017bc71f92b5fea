/*
 * Good-review rate and review text, both kept as strings as received.
 */
package com.valsaro.beishop.home.detail.model;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 好评率和好评内容
 */

public class FavourableComment extends MineBexBaseModel {
	public String text;
	public String rate;
}
