/*
 * Binds the activity's three header fields from a source view with one Utils.a call per view id,
 * giving the field name and the expected class. It keeps the activity as target until unbind.
 * unbind clears the target and all three fields and can run only once; a second call throws
 * IllegalStateException.
 */
package com.valsaro.beishop.mine.coupon;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.beishop.mine.R;

public class CouponBrandActivity_ViewBinding implements Unbinder {
    private CouponBrandActivity target;

    @UiThread
    public CouponBrandActivity_ViewBinding(CouponBrandActivity target, View source) {
        this.target = target;
        target.mTvTitle = Utils.a(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvRightTitle = Utils.a(source, R.id.tv_right_title, "field 'mTvRightTitle'", TextView.class);
        target.mIvBackIcon = Utils.a(source, R.id.iv_back_icon, "field 'mIvBackIcon'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        CouponBrandActivity couponBrandActivity = this.target;
        if (couponBrandActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so any later unbind sees the binding as already
        // released.
        this.target = null;
        couponBrandActivity.mTvTitle = null;
        couponBrandActivity.mTvRightTitle = null;
        couponBrandActivity.mIvBackIcon = null;
    }
}
