package com.valsaro.beishop.mine.coupon;

import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.coupon.request.CouponListResult;

/**
 * Handles one coupon page result. succeeded starts false and changes only when a non-null result
 * arrives.
 */
final class CouponFragment$1$1 implements ResultCallback {
    final CouponFragment$1 strategy;
    private boolean succeeded;

    CouponFragment$1$1(CouponFragment$1 couponFragment$1) {
        this.strategy = couponFragment$1;
        this.succeeded = false;
    }

    @Override
    public final void onSuccess(Object obj) {
        final CouponListResult result = (CouponListResult) obj;
        if (result != null) {
            this.succeeded = result.success;
            // Page 1 replaces the list and takes the empty-page texts. Later pages only append.
            if (this.strategy.currentPage == 1) {
                this.strategy.recyclerAdapter.clearItems();
                this.strategy.owner.emptyDesc = result.emptyPageDesc;
                this.strategy.owner.emptySubDesc = result.emptyPageSubDesc;
                this.strategy.owner.emptyBtnText = result.emptyPageBtnText;
                this.strategy.owner.emptyBtnUrl = result.emptyPageBtnUrl;
            }
            this.strategy.loading = false;
            // New rows are added to the existing data, then the whole list is redrawn.
            this.strategy.recyclerAdapter.getItems().addAll(result.getList());
            this.strategy.recyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onComplete() {
        this.strategy.recyclerRefreshView.onRefreshComplete();
        // Success with rows does nothing more. Success with no rows shows the empty-list state.
        if (this.succeeded) {
            if (!this.strategy.recyclerAdapter.isEmpty2()) {
                return;
            }
            this.strategy.emptyView.showEmptyState(R.drawable.ic_empty_list, R.string.coupon_brand_list_empty_tips, -1, null);
            this.strategy.owner.dismissLoadingDialog();
        } else if (this.strategy.recyclerAdapter.isEmpty2()) {
            this.strategy.owner.dismissLoadingDialog();
            this.strategy.emptyView.showEmptyState(R.drawable.ic_empty_network, R.string.common_tips_network_fail, -1, new CouponFragment$1$1$1(this));
        }
    }

    /**
     * Errors are left to onComplete, where succeeded is still false.
     */
    @Override
    public final void onError(Exception exception) {
    }
}
