/*
 * Gson-mapped page of trades plus a count, exposed through ListContainer so list code can read the
 * trades generically.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.Trade;

import java.util.List;

/**
 * 订单列表内容类
 */
public class TradeList extends MineBexBaseModel implements ListContainer<Trade> {

	@Expose
	@SerializedName("trades")
	public List<Trade> mTrades;

	@Expose
	@SerializedName("count")
	public int mCount;

	@Override
	public List<Trade> getList() {
		// Returns the deserialized list itself, so it is null when trades is absent, and mCount
		// need not equal its size.
		return mTrades;
	}
}
