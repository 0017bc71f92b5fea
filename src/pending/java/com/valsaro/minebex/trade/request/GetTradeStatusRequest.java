package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.trade.model.PayResult;

public class GetTradeStatusRequest extends BaseApiRequest<PayResult> {

    public GetTradeStatusRequest() {
        setApiMethod("minebex.trade.status.get");
    }

    public GetTradeStatusRequest setTid(String tid) {
        mUrlParams.put("tid", tid);

        return this;
    }

    public GetTradeStatusRequest setPresellStep(int presellStep) {
        mUrlParams.put("presell_step", presellStep);

        return this;
    }
}
