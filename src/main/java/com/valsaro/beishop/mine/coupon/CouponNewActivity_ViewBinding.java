/*
 * Binds four fields of CouponNewActivity from a source view with one Utils.a call per view id,
 * giving the field name and, for the three typed views, the expected class. It holds the activity
 * as target until unbind. unbind nulls the target and all four fields and can run only once; a
 * second call throws IllegalStateException.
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

public class CouponNewActivity_ViewBinding implements Unbinder {
    private CouponNewActivity target;

    @UiThread
    public CouponNewActivity_ViewBinding(CouponNewActivity target, View source) {
        this.target = target;
        target.mTvTitle = Utils.a(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvRightTitle = Utils.a(source, R.id.tv_right_title, "field 'mTvRightTitle'", TextView.class);
        target.mIvBackIcon = Utils.a(source, R.id.iv_back_icon, "field 'mIvBackIcon'", ImageView.class);
        // No class argument here, matching a field declared as a plain View.
        target.mLlPublishBeiBiPacket = Utils.a(source, R.id.ll_publish_bei_bi_packet, "field 'mLlPublishBeiBiPacket'");
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        CouponNewActivity couponNewActivity = this.target;
        if (couponNewActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first to mark the binding released, so a repeated unbind reaches
        // the exception above.
        this.target = null;
        couponNewActivity.mTvTitle = null;
        couponNewActivity.mTvRightTitle = null;
        couponNewActivity.mIvBackIcon = null;
        couponNewActivity.mLlPublishBeiBiPacket = null;
    }
}
