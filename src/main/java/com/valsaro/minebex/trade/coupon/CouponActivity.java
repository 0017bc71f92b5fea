/*
 * Hosts one of two coupon fragments, chosen by the intent's fragment_key extra. Any non-zero value
 * shows ShowCouponFragment with no arguments, and so does a missing extra or intent, because the
 * key defaults to 1. A key of 0 copies the order fields from the intent into a Bundle for
 * UseCouponFragment. In the 0 case the soft keyboard is hidden before finishing.
 */
package com.valsaro.minebex.trade.coupon;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.utils.FragmentHost;

/**
 * 使用和展示优惠券的
 */
@Router(bundleName = "Core", value = {"bb/trade/cash_coupon"}, login = true, isPublic = false)
@TrackingConfig(name = "现金券")
public class CouponActivity extends BaseSwipeBackActivity {
    private FragmentHost fragmentHost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_fragment_attach);
        // Defaults to 1, so a missing intent falls into the show branch.
        int fragmentKey = 1;
        if (getIntent() != null) {
            fragmentKey = getIntent().getIntExtra("fragment_key", 1);
        }
        // For example, fragment_key=0 gives showCoupon false and the selection screen, while 2
        // gives true.
        boolean showCoupon = fragmentKey != 0;
        fragmentHost = new FragmentHost(this);
        if (showCoupon) {
            fragmentHost.addFragment(ShowCouponFragment.class.getName(), null);
        } else {
            // Forwards the caller's extras as fragment arguments. Int extras default to 0, and
            // missing string or list extras are stored as null.
            Bundle b = new Bundle();
            b.putInt("total_fee", getIntent().getIntExtra("total_fee", 0));
            b.putInt("sku_id", getIntent().getIntExtra("sku_id", 0));
            b.putString("coupon_brand_ids", getIntent().getStringExtra("coupon_brand_ids"));
            b.putString("c2c_coupon_brand_ids", getIntent().getStringExtra("c2c_coupon_brand_ids"));
            b.putString("cart_ids", getIntent().getStringExtra("cart_ids"));
            b.putParcelableArrayList("coupons", getIntent().getParcelableArrayListExtra("coupons"));
            fragmentHost.addFragment(UseCouponFragment.class.getName(), b);
        }
    }

    @Override
    public boolean onPreFinish() {
        if (getIntent() != null) {
            // Re-reads the key from the intent instead of keeping it from onCreate, so the same
            // intent decides both steps.
            int fragmentKey = getIntent().getIntExtra("fragment_key", 1);
            if (fragmentKey == 0) {
                // peekDecorView returns null if the window has no decor yet, and then there is no
                // window token to hide the keyboard from.
                View view = getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
        return false;
    }
}
