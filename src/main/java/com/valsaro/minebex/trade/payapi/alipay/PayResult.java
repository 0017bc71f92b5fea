package com.valsaro.minebex.trade.payapi.alipay;

import java.util.Map;

/**
 * 支付宝SDK payV2返回的结果
 */
public class PayResult {
    public String resultStatus;
    public String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }
}
