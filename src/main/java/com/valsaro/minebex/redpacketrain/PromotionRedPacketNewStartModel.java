/*
 * Gson model for the red packet start response: a success flag, the popup target url, the popup
 * time window in seconds, and the routers on which the popup may appear.
 */
package com.valsaro.minebex.redpacketrain;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 红包雨
 */
public class PromotionRedPacketNewStartModel extends MineBexBaseModel{

	@SerializedName("success")
	public boolean success;

	@SerializedName("target")
	public String target;

	@SerializedName("popup_game_time_begin")
	public long popupGameTimeBegin;

	@SerializedName("popup_game_time_end")
	public long popupGameTimeEnd;

	@SerializedName("white_router")
	public List<String> whiteRouterList;
}
