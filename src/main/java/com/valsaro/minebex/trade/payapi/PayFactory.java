/*
 * Maps an integer payment type to the singleton BasePayApi that handles it; types with no case,
 * for example 1, 5 or 12, give null, so callers must check the result.
 */
package com.valsaro.minebex.trade.payapi;

import com.valsaro.minebex.trade.payapi.alipay.AlipayWebPay;

/**
 * 支付方式分发器
 */
public final class PayFactory {
    /**
     * 根据type获取支付方式的api
     * @param type 支付方式的服务器返回的整数type
     * @return 支付方式的api实现
     */
    public static BasePayApi getPayApi(int type) {
        // Types 2, 10 and 7 all return the same AlipayWebPay instance and differ only in the bank
        // flag; since the flag lives on that shared object, whichever of these types was requested
        // last decides how its next pay call behaves.
        switch (type) {
            case 2:
            case 10:
                AlipayWebPay alipayWebPay = AlipayWebPay.getInstance();
                alipayWebPay.setIsAlipayWebBank(false);
                return alipayWebPay;
            case 3:
                return WXPayApi.getInstance();
            case 4:
                return TenpayWapPay.getInstance();
            case 6:
                return AlipayWapPay.getInstance();
            case 7:
                // 支付宝手机网页支付(带银行)
                AlipayWebPay webPay = AlipayWebPay.getInstance();
                webPay.setIsAlipayWebBank(true);
                return webPay;
            case 8:
                return WeixinOtherPay.getInstance();
            case 9:
                return BalancePay.getInstance();
            case 11:// 贝分期
                return InstallmentPay.getInstance();
            case 13:
                return MinebexPay.getInstance();// 贝花支付
        }
        return null;
    }
}
