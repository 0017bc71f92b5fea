/*
 * Base class for rows in the promotion area. createWrapper picks a subclass from the model's
 * promotionType. inflateView stores the activity and then calls buildView, which subclasses
 * override; the base version returns null.
 */
package com.valsaro.beishop.home.detail.promotion.model;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.valsaro.beishop.home.detail.model.PromotionsModel;
import com.valsaro.beishop.home.detail.promotion.CouponPromotionWrapper;
import com.valsaro.beishop.home.detail.promotion.PromotionCouponItem;
import com.valsaro.beishop.home.detail.promotion.PromotionCouponWrapper;

public class PromotionDataWrapper {
    public PromotionsModel promotionsModel;
    public Activity activity;
    protected Data_Type dataType;

    /**
     * "promote_activity" maps to PromotionCouponWrapper and "promotion_item_coupon_activity" to
     * PromotionCouponItem; any other type, null included, maps to CouponPromotionWrapper. Only the
     * last two receive used, and the model itself must not be null.
     */
    public static PromotionDataWrapper createWrapper(PromotionsModel promotionsModel, int used) {
        if ("promote_activity".equals(promotionsModel.promotionType)) {
            return new PromotionCouponWrapper(promotionsModel);
        }
        if ("promotion_item_coupon_activity".equals(promotionsModel.promotionType)) {
            return new PromotionCouponItem(promotionsModel, used);
        }
        return new CouponPromotionWrapper(promotionsModel, used);
    }

    /**
     * Final so that the activity is always assigned before buildView runs, since subclasses
     * inflate with it.
     */
    public final View inflateView(Activity activity, LinearLayout parent) {
        this.activity = activity;
        return buildView(parent);
    }

    protected View buildView(LinearLayout parent) {
        return null;
    }

    /**
     * Each type carries a fixed order value, read through value().
     */
    public enum Data_Type {
        MARKETING(0), //营销活动
        COUPON(1), //优惠券
        PROMTION(2), //促销活动
        COUPONASSEMBLE(3);

        private int order;

        private Data_Type(int order) {
            this.order = order;
        }

        public final int value() {
            return this.order;
        }
    }
}
