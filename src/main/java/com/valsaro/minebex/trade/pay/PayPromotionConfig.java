package com.valsaro.minebex.trade.pay;

import com.valsaro.minebex.utils.PayMethodStore;

import java.util.HashMap;

/**
 * 确认订单时下发的支付渠道优惠文案
 */
public final class PayPromotionConfig {

    public static String getPromotionValue(String payMethod) {
        HashMap<String, String> promotions = PayMethodStore.getInstance().payParams;
        // Null when no pay params are loaded or the method has no entry.
        return promotions == null ? null : promotions.get(payMethod);
    }
}
