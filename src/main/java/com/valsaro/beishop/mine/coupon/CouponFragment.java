/*
 * Lists coupons of one status in a paged RecyclerView; the status comes from the arguments the
 * pager adapter sets. The fragment registers with EventBus in onCreate and unregisters in
 * onDestroy. It reloads once its activity is created and again on each share event of type 0.
 * CouponListViewStrategy supplies the request, adapter and layout manager to the frame. Its
 * CouponListResponseListener appends each page's coupons, stores the first page's empty-page texts
 * on the fragment, and in onComplete shows either an empty state or, after a failure on an empty
 * list, a network error with a retry button.
 */
package com.valsaro.beishop.mine.coupon;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.share.event.ShareTarget;
import com.valsaro.minebex.analyse.annotation.Exempt;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.LoadingRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.coupon.adapter.CouponListAdapter;
import com.valsaro.beishop.mine.coupon.request.CouponListRequest;
import com.valsaro.beishop.mine.coupon.request.CouponListResult;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

@Exempt
public class CouponFragment extends FrameFragment {
    /**
     * The argument key that CouponBrandActivity's pager adapter writes the status under.
     */
    static final String KEY_STATUS = "KEY_STATUS";

    /**
     * Empty-page texts and button link from the latest first-page result; replaced on every page-1
     * response and left alone by later pages.
     */
    String emptyDesc;
    String emptySubDesc;
    String emptyBtnText;
    String emptyBtnUrl;

    int status;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null, so the fragment has to be created with a bundle; a bundle
        // without the key reads as status 0.
        status = getArguments().getInt(KEY_STATUS);
        // Registration lasts from onCreate to onDestroy, not only while the page is visible, so
        // share events reload pages that are off screen too.
        EventBus.getDefault().register(this);
    }

    @Override
    public final ViewStrategy createViewStrategy() {
        return new CouponListViewStrategy(this);
    }

    @Override
    public final Map<String, Object> getFrameParams() {
        final HashMap<String, Object> result = new HashMap<>();
        // Resource ids for the frame's empty display, stored under fixed keys.
        result.put("imageResource", R.drawable.img_default_universal);
        result.put("text", R.string.coupon_brand_list_empty_tips);
        return result;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reload();
    }

    /**
     * EventBus calls this on the main thread for each posted ShareTarget; only type 0 triggers a
     * reload.
     */
    public void onEventMainThread(final ShareTarget shareEvent) {
        if (shareEvent.type == 0) {
            reload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    static final class CouponListViewStrategy extends RecyclerViewStrategy {
        final CouponFragment owner;
        boolean loading;

        CouponListViewStrategy(CouponFragment couponFragment) {
            this.owner = couponFragment;
        }

        @Override
        public final LoadingRequest<CouponListResult> createRequest(int pageIndex) {
            // Sets a static field on CouponListResult, shared by all instances, before the request
            // is built. The request itself carries only the status and the biz type.
            CouponListResult.bizType = "BRAND_COUPON";
            return new CouponListRequest(owner.status, "BRAND_COUPON");
        }

        @Override
        public final ResultCallback<CouponListResult> createResponseListener() {
            return new CouponListResponseListener(this);
        }

        @Override
        public final PageRecyclerViewAdapter<Coupon> createRecyclerAdapter() {
            // Restyles the empty view's button, so emptyView must already be set up when the frame
            // asks for the adapter.
            View emptyButton = CommonUtil.findViewByIdGeneric(this.emptyView, R.id.btn_empty);
            emptyButton.setBackgroundResource(R.drawable.mine_empty_btn_bg);
            return new CouponListAdapter(owner, owner.status);
        }

        @Override
        public final RecyclerView.LayoutManager createLayoutManager() {
            // A 40 dp bottom padding with clipToPadding off lets the last item scroll clear of the
            // padded area instead of being cut at it.
            recyclerView.setPadding(0, 0, 0, BeidianUtils.dpToPx(40.0F));
            recyclerView.setClipToPadding(false);
            return new LinearLayoutManager(owner.getContext());
        }

        public final void onLoadFinished(Object obj) {
            loading = false;
        }
    }

    /**
     * succeeded records the last result's success flag so onComplete can choose between the empty
     * state and the error state. It stays false if no result arrives or the result is null.
     */
    static final class CouponListResponseListener implements ResultCallback {
        final CouponListViewStrategy strategy;
        private boolean succeeded;

        CouponListResponseListener(CouponListViewStrategy strategy) {
            this.strategy = strategy;
            this.succeeded = false;
        }

        @Override
        public final void onSuccess(Object obj) {
            final CouponListResult result = (CouponListResult) obj;
            if (result != null) {
                this.succeeded = result.success;
                // Only the first page clears the list and takes the empty-page texts; later pages
                // only append.
                if (this.strategy.currentPage == 1) {
                    this.strategy.recyclerAdapter.clearItems();
                    this.strategy.owner.emptyDesc = result.emptyPageDesc;
                    this.strategy.owner.emptySubDesc = result.emptyPageSubDesc;
                    this.strategy.owner.emptyBtnText = result.emptyPageBtnText;
                    this.strategy.owner.emptyBtnUrl = result.emptyPageBtnUrl;
                }
                this.strategy.loading = false;
                // Items are appended and the whole adapter is redrawn. On page 1 this follows the
                // clear, so the list then holds just this page.
                this.strategy.recyclerAdapter.getItems().addAll(result.getList());
                this.strategy.recyclerAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public final void onComplete() {
            // The refresh indicator is stopped first in every case.
            this.strategy.recyclerRefreshView.onRefreshComplete();
            // Success with items shows nothing more, and success with no items shows the empty
            // state. After a failure the error state appears only if the list is still empty, so a
            // failed later page keeps the coupons already shown.
            if (this.succeeded) {
                if (!this.strategy.recyclerAdapter.isEmpty2()) {
                    return;
                }
                this.strategy.emptyView.showEmptyState(R.drawable.ic_empty_list, R.string.coupon_brand_list_empty_tips, -1, null);
                this.strategy.owner.dismissLoadingDialog();
            } else if (this.strategy.recyclerAdapter.isEmpty2()) {
                this.strategy.owner.dismissLoadingDialog();
                // The retry listener is built from this response listener so its click can reach
                // the strategy.
                this.strategy.emptyView.showEmptyState(R.drawable.ic_empty_network, R.string.common_tips_network_fail, -1, new RetryClickListener(this));
            }
        }

        @Override
        public final void onError(Exception exception) {
        }
    }

    static final class RetryClickListener implements View.OnClickListener {
        private CouponListResponseListener owner;

        RetryClickListener(CouponListResponseListener owner) {
            this.owner = owner;
        }

        @Override
        public final void onClick(View view) {
            // Reaches the strategy through the response listener that built this button and asks
            // it to refresh.
            this.owner.strategy.refresh();
        }
    }
}
