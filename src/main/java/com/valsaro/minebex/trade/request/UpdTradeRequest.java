/*
 * Posts to minebex.trade.update without setting parameters itself, and reads the reply as
 * TradeCreateResult, the same model CreateTradeRequest uses.
 */
package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.pay.model.TradeCreateResult;

public class UpdTradeRequest extends BaseApiRequest<TradeCreateResult> {

    public UpdTradeRequest() {
        setApiMethod("minebex.trade.update");
        setRequestType(NetRequest.RequestType.POST);
    }
}
