/*
 * Opens the full coupon list dialog when the coupon section is tapped.
 */
package com.valsaro.beishop.home.brand;

import android.view.View;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.beishop.home.detail.view.CommonCouponListDialogFragment;

import java.util.List;

final class CouponListClickListener implements View.OnClickListener {
    private List list;
    private BrandCouponSection section;

    CouponListClickListener(BrandCouponSection section, List coupons) {
        this.section = section;
        this.list = coupons;
    }

    @Override
    public final void onClick(View view) {
        // section.context must be a BaseActivity, whose fragment manager hosts the dialog; the
        // list passed is the section's live coupons list.
        CommonCouponListDialogFragment.newInstance().showWithData(((BaseActivity) section.context)
                .getSupportFragmentManager(), list);
    }
}
