/*
 * Queries minebex.trade.status.get for a trade and reads the reply as PayResult. Unlike the POST
 * requests nearby, every setter here writes to mUrlParams, and the request type is left at the
 * base class's setting.
 */
package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.trade.model.PayResult;

public class GetTradeStatusRequest extends BaseApiRequest<PayResult> {

    public GetTradeStatusRequest() {
        setApiMethod("minebex.trade.status.get");
    }

    public GetTradeStatusRequest setTid(String tid) {
        // tid is stored as given, with no null or empty check.
        mUrlParams.put("tid", tid);

        return this;
    }

    public GetTradeStatusRequest setPresellStep(int presellStep) {
        mUrlParams.put("presell_step", presellStep);

        return this;
    }

    public GetTradeStatusRequest setStatusType(int statusType) {
        mUrlParams.put("status_type", statusType);
        return this;
    }

    public GetTradeStatusRequest setTradeType(int tradeType) {
        mUrlParams.put("trade_type", tradeType);
        return this;
    }
}
