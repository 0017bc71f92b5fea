/*
 * Builds the confirm request for the installment quote, with amount and cart_ids fixed at
 * construction. Each setter adds one URL parameter and returns this so calls can chain.
 */
package com.valsaro.minebex.trade.term;

import com.valsaro.minebex.net.BaseApiRequest;

public class BdPayConfirmRequest extends BaseApiRequest<BdPayConfirm> {


    public BdPayConfirmRequest(int amount, String cartIds) {
        setApiMethod("minebex.finance.beidai.sale.pay.confirm");
        mUrlParams.put("amount", amount);
        mUrlParams.put("cart_ids",cartIds);
    }

    public final BdPayConfirmRequest setChooseTermNum(int chooseTermNum) {
        mUrlParams.put("choose_term_num", chooseTermNum);
        return this;
    }

    public final BdPayConfirmRequest setChooseCouponId(long couponId) {
        mUrlParams.put("choose_coupon_id", couponId);
        return this;
    }

    /**
     * The activity sends 0 on first load and on retry, 1 after a coupon is picked, and 2 after a
     * term row is tapped.
     */
    public final BdPayConfirmRequest setPrior(int prior) {
        mUrlParams.put("prior", prior);
        return this;
    }
}
