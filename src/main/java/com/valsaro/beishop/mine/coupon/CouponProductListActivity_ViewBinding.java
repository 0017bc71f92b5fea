/*
 * Connects CouponProductListActivity's four @BindView fields to views found by id in a source
 * view, and clears them again on unbind. The constructor fails for any view that is missing or has
 * the wrong type, and unbind may be called only once.
 */
package com.valsaro.beishop.mine.coupon;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.mine.R;

public class CouponProductListActivity_ViewBinding implements Unbinder {
    private CouponProductListActivity target;

    @UiThread
    public CouponProductListActivity_ViewBinding(CouponProductListActivity target, View source) {
        this.target = target;

        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", HBTopbar.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
        target.mCartPullToRefreshNestedScrollView = Utils.findRequiredViewAsType(source, R.id.ptr_scroll_view_container, "field 'mCartPullToRefreshNestedScrollView'", CartPullToRefreshNestedScrollView.class);
        target.mBackTopBtn = Utils.findRequiredViewAsType(source, R.id.btn_back_top, "field 'mBackTopBtn'", BackToTopButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CouponProductListActivity target = this.target;
        // A second call throws because the first call sets target to null. After unbinding, the
        // activity's bound fields are null and must not be used.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.mEmptyView = null;
        target.mCartPullToRefreshNestedScrollView = null;
        target.mBackTopBtn = null;
    }
}
