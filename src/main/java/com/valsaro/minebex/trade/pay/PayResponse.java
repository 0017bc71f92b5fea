package com.valsaro.minebex.trade.pay;

import com.valsaro.minebex.pay.model.PayListModel;

/**
 * 交易流程每一步的结果，status为步骤，code为结果码，见TradeNewManager.ResultCallback
 */
public class PayResponse<T> {
    public int status;
    public int code;
    public String message;
    public T data;
    public PayListModel payList;

    /**
     * status and code start at 0; data and payList stay null until set.
     */
    public PayResponse() {
    }

    public PayResponse(int status) {
        this.status = status;
    }
}
