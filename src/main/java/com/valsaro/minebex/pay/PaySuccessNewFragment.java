package com.valsaro.minebex.pay;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.interfaces.IPaySuccessCouponShare;
import com.valsaro.minebex.pay.couponshare.CouponShareViews;

/**
 * 支付成功页：与拼团支付成功页一样展示支付结果和推荐商品，另可在页面上盖一层分享优惠券的浮层
 */
public class PaySuccessNewFragment extends PinTuanCartPaySuccessFragment {

    /**
     * Puts a view built from the model on top of the given activity.
     */
    public static void showCouponShareDialog(BaseActivity activity, IPaySuccessCouponShare.Model model) {
        IPaySuccessCouponShare.ShareViewAttacher.attachToActivity(activity, CouponShareViews.createView(activity, model));
    }
}
