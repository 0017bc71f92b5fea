/*
 * Declares no members; all state and behaviour come from MineBexBaseModel.
 */
package com.valsaro.minebex.trade.event;

import com.valsaro.minebex.model.MineBexBaseModel;

public class NewCounponTradeSuccess extends MineBexBaseModel {
}
