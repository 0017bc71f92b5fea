/*
 * Shows the user's coupon share history as a paged pull-to-refresh list. A summary header shows
 * the share count and total amount, and a rules dialog is available. The activity gives
 * FrameActivity a RecyclerViewStrategy that builds the layout, requests, header, adapter and
 * response handling, and the strategy's currentPage and hasMore drive paging. Each successful
 * response also stores the share rules that the title-bar button later shows.
 */
package com.valsaro.beishop.mine.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.frame.FrameActivity;
import com.valsaro.minebex.frame.LoadingRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.coupon.adapter.CouponShareRecordAdapter;
import com.valsaro.beishop.mine.coupon.model.CouponShareListResult;
import com.valsaro.beishop.mine.coupon.model.CouponShareRuleInfo;
import com.valsaro.beishop.mine.coupon.request.CouponShareListRequest;
import com.valsaro.beishop.mine.coupon.view.BdRuleListDialog;

import java.util.ArrayList;

/**
 * 优惠券分享记录
 */
@Router(bundleName = "Mine", value = {"bd/brand/share_history"})
@TrackingConfig(name = "优惠券分享记录")
public class CouponShareRecordActivity extends FrameActivity {

    // The same adapter the strategy returns from createRecyclerAdapter. It is kept here so
    // onComplete can end load-more and check whether any items exist.
    CouponShareRecordAdapter adapter;
    PullToRefreshRecyclerView refreshView;
    TextView shareCountView;
    PriceTextView priceView;
    // Replaced by each successful response. It is null until the first one arrives, and while it
    // is null or empty the rules button does nothing.
    ArrayList<CouponShareRuleInfo> shareRules;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        reload();

        findViewById(R.id.iv_back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("优惠券分享记录");

        TextView tvRight = (TextView) findViewById(R.id.tv_right_title);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareRules == null || shareRules.isEmpty()) {
                    return;
                }
                BdRuleListDialog dialog = new BdRuleListDialog(CouponShareRecordActivity.this);
                // The dialog's list is cleared and refilled from shareRules each time, and its
                // adapter is notified before show, so it reflects the latest response.
                dialog.titleView.setText("分享规则");
                dialog.rules.clear();
                dialog.rules.addAll(shareRules);
                dialog.adapter.notifyDataSetChanged();
                dialog.show();
            }
        });
    }

    @Override
    public ViewStrategy createViewStrategy() {
        return new RecyclerViewStrategy<Object, CouponShareListResult>() {
            @Override
            public View createView(LayoutInflater inflater, ViewGroup parent) {
                // The strategy's own list view is nested inside this activity's layout in
                // ll_list_container, and the outer layout is returned in its place.
                View recyclerHeaderView = super.createView(inflater, parent);
                View view = inflater.inflate(R.layout.layout_activity_coupon_share_list, parent, false);
                LinearLayout llListContainer = view.findViewById(R.id.ll_list_container);
                llListContainer.addView(recyclerHeaderView);
                // Captured after super.createView so onComplete can end the pull refresh.
                refreshView = recyclerRefreshView;
                BackToTopButton backTop = recyclerHeaderView.findViewById(R.id.back_top);
                // Ties the back-to-top button to the refreshable list, passing the value 5 as
                // given.
                backTop.setup(recyclerRefreshView, 5);
                return view;
            }

            @Override
            public LoadingRequest<CouponShareListResult> createRequest(int page) {
                CouponShareListRequest request = new CouponShareListRequest();
                // The page sent is the strategy's currentPage, which onSuccess advances after each
                // non-empty page; the page argument is not used. The page size is fixed at 20.
                request.mUrlParams.put("page", currentPage);
                request.mUrlParams.put("page_size", 20);
                return request;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup parentView) {
                View headerView = inflater.inflate(R.layout.layout_coupon_share_list_header, parentView, false);
                // The header views are kept in fields because onSuccess fills them on every
                // response.
                shareCountView = (TextView) headerView.findViewById(R.id.tv_share_count);
                priceView = (PriceTextView) headerView.findViewById(R.id.tv_price);

                TextView tvShareType = (TextView) headerView.findViewById(R.id.tv_share_type);
                tvShareType.setText("优惠券分享");
                TextView tvShare = (TextView) headerView.findViewById(R.id.tv_share);
                tvShare.setText("优惠券");
                return headerView;
            }

            @Override
            public PageRecyclerViewAdapter<Object> createRecyclerAdapter() {
                CouponShareRecordActivity.this.adapter = new CouponShareRecordAdapter(CouponShareRecordActivity.this);
                return CouponShareRecordActivity.this.adapter;
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(CouponShareRecordActivity.this, RecyclerView.VERTICAL, false);
            }

            @Override
            public ResultCallback<CouponShareListResult> createResponseListener() {
                return new ResultCallback<CouponShareListResult>() {
                    @Override
                    public void onSuccess(CouponShareListResult result) {
                        // currentPage 1 means a fresh load, so the old rows are dropped first.
                        if (currentPage == 1) {
                            recyclerAdapter.clearItems();
                        }
                        // Only a non-empty page advances currentPage and takes hasMore from the
                        // server; for example, page 1 with 20 rows leaves currentPage at 2. An
                        // empty page sets hasMore to false, which ends paging.
                        if (result.getList() != null && !result.getList().isEmpty()) {
                            hasMore = result.hasMore;
                            currentPage++;
                            recyclerAdapter.addAll(result.getList());
                            onDataLoaded(result);
                        } else {
                            hasMore = false;
                        }
                        // The rules and totals are refreshed from every successful response,
                        // whichever page it is.
                        shareRules = (ArrayList<CouponShareRuleInfo>) result.ruleInfoList;
                        int shareNum = result.totalShareCount;
                        int totalDenomiations = result.totalDenomiations;
                        // The share count is shown as a number followed by 次; for example, 7 gives
                        // 7次.
                        shareCountView.setText(String.format("%d次", shareNum));
                        priceView.setPrice(totalDenomiations);
                        recyclerAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onComplete() {
                        // The branch uses currentPage as onSuccess left it. A first page that came
                        // back empty keeps it at 1 and ends the pull refresh. A page that added
                        // items has already advanced it, so load-more is ended instead.
                        if (currentPage == 1) {
                            refreshView.onRefreshComplete();
                        } else {
                            CouponShareRecordActivity.this.adapter.onLoadComplete();
                        }
                        // With no rows at all the empty view is shown; otherwise it is hidden.
                        if (CouponShareRecordActivity.this.adapter.getItems().isEmpty()) {
                            dismissLoadingDialog();
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.showMessageWithImage(null, -1, null);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Exception e) {
                        // An error only closes the loading dialog, and the list and header keep
                        // what they showed before.
                        dismissLoadingDialog();
                    }
                };
            }
        };
    }
}
