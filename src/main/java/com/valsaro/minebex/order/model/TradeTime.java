/*
 * Wraps one Trade in a model object, and the constructor stores the reference as given.
 */
package com.valsaro.minebex.order.model;

import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.Trade;

public class TradeTime extends MineBexBaseModel {

	public TradeTime(Trade trade) {
		mTrade = trade;
	}

	public Trade mTrade;

}
