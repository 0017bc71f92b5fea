package com.valsaro.beishop.mine.coupon;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.LoadingRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.coupon.adapter.CouponListAdapter;
import com.valsaro.beishop.mine.coupon.request.CouponListRequest;
import com.valsaro.beishop.mine.coupon.request.CouponListResult;

/**
 * Loading strategy for the brand coupon list. Every page request uses the owner's status.
 */
final class CouponFragment$1 extends RecyclerViewStrategy {
    final CouponFragment owner;
    boolean loading;

    CouponFragment$1(CouponFragment couponFragment) {
        this.owner = couponFragment;
    }

    @Override
    public final LoadingRequest<CouponListResult> createRequest(int pageIndex) {
        // The static bizType is set each time a request is built, before the request is created.
        CouponListResult.bizType = "BRAND_COUPON";
        return new CouponListRequest(owner.status, "BRAND_COUPON");
    }

    @Override
    public final ResultCallback<CouponListResult> createResponseListener() {
        return new CouponFragment$1$1(this);
    }

    @Override
    public final PageRecyclerViewAdapter<Coupon> createRecyclerAdapter() {
        // The empty view must already contain btn_empty; otherwise this throws.
        View emptyButton = CommonUtil.findViewByIdGeneric(this.emptyView, R.id.btn_empty);
        emptyButton.setBackgroundResource(R.drawable.mine_empty_btn_bg);
        return new CouponListAdapter(owner, owner.status);
    }

    @Override
    public final RecyclerView.LayoutManager createLayoutManager() {
        // The 40dp bottom padding with clipping off lets the last item scroll fully above the
        // bottom edge, while content still draws into the padding.
        recyclerView.setPadding(0, 0, 0, BeidianUtils.dpToPx(40.0F));
        recyclerView.setClipToPadding(false);
        return new LinearLayoutManager(owner.getContext());
    }

    public final void onLoadFinished(Object obj) {
        loading = false;
    }
}
