/*
 * Shows one status's page of coupons in a pull-to-refresh list, with the status taken from the
 * KEY_STATUS argument. The anonymous strategy builds each page request, and its callback appends
 * the results. On the first page it also clears the list, keeps the server's empty-page texts and
 * analytics type, and updates the host CouponNewActivity's publish row and first tab label.
 * onComplete then ends the refresh or load-more and fills emptyView from those texts, using
 * status-based fallbacks. The fragment is registered with EventBus from onCreate to onDestroy, and
 * a ShareTarget event of type 0 reloads the list.
 */
package com.valsaro.beishop.mine.coupon;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.minebex.common.share.event.ShareTarget;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.annotation.Exempt;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.LoadingRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.model.BdCoupon;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.coupon.adapter.CouponNewListAdapter;
import com.valsaro.beishop.mine.coupon.request.CouponNewListRequest;
import com.valsaro.beishop.mine.coupon.request.CouponNewListResult;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

@Exempt
public class CouponNewFragment extends FrameFragment {
    /**
     * Sent to both the request and the adapter, and chooses the fallback empty texts; if the
     * argument is missing, Bundle.getInt leaves it at 0.
     */
    int status;
    /**
     * Kept from the first page and sent as "type" when the empty-state button is clicked.
     */
    int analyseType;
    /**
     * Copied from the first page's result and read in onComplete; any that is empty falls back to
     * a status-based text.
     */
    String emptyTitle, emptySubtitle, emptyButtonText, emptyButtonUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = getArguments().getInt("KEY_STATUS");

        // Must stay paired with the unregister in onDestroy; without it onEventMainThread never
        // receives ShareTarget events.
        EventBus.getDefault().register(this);
    }

    @Override
    public final ViewStrategy createViewStrategy() {
        return new RecyclerViewStrategy<BdCoupon, CouponNewListResult>() {
            @Override
            public LoadingRequest<CouponNewListResult> createRequest(int page) {
                // bizType is static, so this assignment applies to every CouponNewListResult, not
                // only to this request.
                CouponNewListResult.bizType = "BRAND_COUPON";
                CouponNewListRequest request = new CouponNewListRequest(status);
                // The page number comes from currentPage, which onSuccess advances after each page
                // it adds.
                request.setPage(currentPage);
                return request;
            }

            @Override
            public PageRecyclerViewAdapter<BdCoupon> createRecyclerAdapter() {
                ((View) CommonUtil.findView(emptyView, R.id.btn_empty)).setBackgroundResource(R.drawable.mine_empty_btn_bg);
                return new CouponNewListAdapter(CouponNewFragment.this, status);
            }

            @Override
            public void onDataLoaded(CouponNewListResult result) {
                hasMore = result.hasMore;
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(getContext());
            }

            @Override
            public ResultCallback<CouponNewListResult> createResponseListener() {
                return new ResultCallback<CouponNewListResult>() {
                    // Starts false by Java default, so a null result or an onSuccess that never
                    // runs sends onComplete down the failure branch.
                    boolean success;
                    @Override
                    public void onSuccess(CouponNewListResult result) {
                        if (null != result) {
                            success = result.success;
                            if (currentPage == 1) {
                                recyclerAdapter.clearItems();
                                emptyTitle = result.emptyPageDesc;
                                emptySubtitle = result.emptyPageSubDesc;
                                emptyButtonText = result.emptyPageBtnText;
                                emptyButtonUrl = result.emptyPageBtnUrl;
                                analyseType = result.analyseType;

                                // The cast requires the host to be CouponNewActivity; any other
                                // host throws ClassCastException here.
                                CouponNewActivity activity = (CouponNewActivity) getActivity();
                                String publishCouponTarget = result.publishCouponTarget;
                                // The publish row appears only when the server asks for it; its
                                // clicks go to the activity, which is handed the target URL.
                                if (result.needShowSendCoupon) {
                                    activity.mLlPublishBeiBiPacket.setVisibility(View.VISIBLE);
                                    activity.mLlPublishBeiBiPacket.setOnClickListener(activity);
                                    activity.publishUrl = publishCouponTarget;
                                } else {
                                    activity.mLlPublishBeiBiPacket.setVisibility(View.GONE);
                                }

                                int count = result.notUsedCount;
                                // Child 0 of the tab strip is taken as the first tab, and its
                                // label is changed only if it is a TextView.
                                View view = activity.tabStrip.getChildAt(0);
                                if (view instanceof TextView) {
                                    // For example, 0 gives the plain label, 25 gives "（25）", 999
                                    // gives "（999）", and 1000 or more gives "（999+）".
                                    String text = count <= 0 ? "未使用" : (count < 1000 ? String.format("未使用（%d）", count) : "未使用（999+）");
                                    ((TextView) view).setText(text);
                                    // The static title array is updated together with the tab, so
                                    // anything that rebuilds tabs from it shows the same count.
                                    CouponNewActivity.statusTitles[0] = text;
                                }
                            }
                            // The order is hasMore first, then advancing the page, then appending
                            // and notifying; a later request therefore asks for the next page.
                            onDataLoaded(result);
                            currentPage++;
                            recyclerAdapter.getItems().addAll(result.getList());
                            recyclerAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onComplete() {
                        // onSuccess has already advanced currentPage by this point, so the refresh
                        // branch runs only when no page was added while it was 1.
                        if(currentPage == 1) {
                            recyclerRefreshView.onRefreshComplete();
                        } else {
                            recyclerAdapter.onLoadComplete();
                        }

                        ((SimpleItemAnimator) recyclerRefreshView.getRefreshableView().getItemAnimator())
                                .setSupportsChangeAnimations(false);
                        if (success) {
                            // Empty-state texts are chosen only on success with nothing shown,
                            // preferring the server's texts.
                            if (recyclerAdapter.isEmpty2()) {
                                // With no server title, status 0, 3 and 4 each get their own text,
                                // and any other status gets a generic one.
                                String title = TextUtils.isEmpty(emptyTitle) ?
                                        (status == 0 ? "暂无未使用优惠券" :
                                                (status == 3 ? "暂无未生效优惠券" :
                                                        (status == 4 ? "暂无已失效优惠券" : "暂无数据"))) : emptyTitle;
                                // Only status 0 and 3 get a fallback subtitle and button text;
                                // other statuses get empty strings.
                                String subTitle = TextUtils.isEmpty(emptySubtitle) ? (status == 0 || status == 3 ? "快去签到领取吧~" : "") : emptySubtitle;
                                String buttonText = TextUtils.isEmpty(emptyButtonText) ? (status == 0 || status == 3 ? "去签到" : "") : emptyButtonText;
                                emptyView.setData(R.drawable.img_default_universal, title, subTitle, buttonText, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 上报type
                                        Map<String, Object> map = new HashMap<>();
                                        // analyseType is read when the click happens, so the event
                                        // carries the value from the latest first page.
                                        map.put("type", analyseType);

                                        // Only status 0 and 3 log an event, which is named after
                                        // the button text; routing below happens for every status.
                                        if (status == 0) {
                                            analyse(String.format("我的贝币-未使用-%s", buttonText), map);
                                        } else if (status == 3) {
                                            analyse(String.format("我的贝币-未生效-%s", buttonText), map);
                                        }
                                        UrlRouter.route(MinebexApp.getApplication(), emptyButtonUrl);
                                    }
                                });
                            }
                        } else {
                            // On failure the error view appears only when the list is empty, and
                            // its click calls refresh() to retry.
                            if (recyclerAdapter.isEmpty2()) {
                                dismissLoadingDialog();
                                emptyView.setData(R.drawable.img_default_universal, R.string.common_tips_network_fail, -1, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        refresh();
                                    }
                                });
                            }
                        }
                    }
                };
            }
        };
    }

    @Override
    public final Map<String, Object> getFrameParams() {
        Map<String, Object> map = new HashMap<>();
        // Image and text the frame uses for its default empty state.
        map.put("imageResource", R.drawable.img_default_universal);
        map.put("text", R.string.coupon_new_list_empty_tips);
        return map;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts loading once the host activity is created.
        reload();
    }

    public void onEventMainThread(ShareTarget target) {
        // Only type 0 reloads the list; other share targets are ignored.
        if (target.type == 0) {
            reload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
