/*
 * Turns a share model into a CouponShareImpl, so callers of this action get a view factory, not a
 * view.
 */
package com.valsaro.minebex.pay.couponshare;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.interfaces.IPaySuccessCouponShare;

public class GetIPayCouponShareAction extends AbstractAction<IPaySuccessCouponShare.Model> {

    @Override
    public Object action(IPaySuccessCouponShare.Model model) {
        return new CouponShareViews.CouponShareImpl(model);
    }
}
