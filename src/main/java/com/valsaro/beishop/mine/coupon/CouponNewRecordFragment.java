/*
 * Shows the paged list of shared coupons for CouponNewRecordActivity. A share type from the
 * arguments is read with a default of 2. On its first page the response callback clears the list
 * and sets the host's help title and URL from ruleUrl. Each page appends sendCoupons if that list
 * is non-empty, otherwise receiveCoupons, and stops paging when both are empty. onComplete ends
 * the refresh or load-more, toggles the empty view and dismisses the loading dialog.
 */
package com.valsaro.beishop.mine.coupon;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.LoadingRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.coupon.adapter.CouponNewShareRecordAdapter;
import com.valsaro.beishop.mine.coupon.model.BeiBiShareRecordShareModel;
import com.valsaro.beishop.mine.coupon.request.BeiBiShareRecordListRequest;

public class CouponNewRecordFragment extends FrameFragment {

    private int shareType;
    /**
     * Typed reference to the adapter returned by createRecyclerAdapter, so addAll, onLoadComplete
     * and isEmpty2 are called on it directly.
     */
    CouponNewShareRecordAdapter shareAdapter;

    /**
     * Packs which into the share_type argument that onCreate reads back.
     */
    public static CouponNewRecordFragment newInstance(int which) {
        CouponNewRecordFragment couponGetFragment = new CouponNewRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("share_type", which);
        couponGetFragment.setArguments(bundle);
        return couponGetFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives 2; a missing bundle leaves shareType at its Java default of 0.
            shareType = bundle.getInt("share_type", 2);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the first page once the host activity exists.
        reload();
    }


    @Override
    public final ViewStrategy createViewStrategy() {
        return new RecyclerViewStrategy<Object, BeiBiShareRecordShareModel>() {
            @Override
            public LoadingRequest<BeiBiShareRecordShareModel> createRequest(int page) {
                BeiBiShareRecordListRequest shareRequest = null;
                shareRequest = new BeiBiShareRecordListRequest();
                // Page number comes from currentPage, which onSuccess advances only when it adds
                // rows.
                shareRequest.setPage(currentPage);
                return shareRequest;
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                return super.createView(inflater, container);
            }

            @Override
            public PageRecyclerViewAdapter<Object> createRecyclerAdapter() {
                shareAdapter = new CouponNewShareRecordAdapter(CouponNewRecordFragment.this);
                return shareAdapter;
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                // A 40dp bottom padding with clipToPadding off lets the last rows scroll clear of
                // the bottom edge while rows still draw through the padding.
                recyclerView.setPadding(0, 0, 0, BeidianUtils.dpToPx(40.0F));
                recyclerView.setClipToPadding(false);
                return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            }

            @Override
            public ResultCallback<BeiBiShareRecordShareModel> createResponseListener() {
                return new ResultCallback<BeiBiShareRecordShareModel>() {
                    @Override
                    public void onSuccess(BeiBiShareRecordShareModel model) {
                        // A null model or a null mData adds nothing and leaves currentPage
                        // unchanged.
                        if (model != null && model.mData != null) {
                            if (currentPage == 1) {
                                recyclerAdapter.clearItems();
                                //跳转链接
                                CouponNewRecordActivity couponActivity = (CouponNewRecordActivity) getActivity();
                                String url = model.mData.ruleUrl;
                                // INVISIBLE keeps the title's space in the toolbar layout, unlike
                                // GONE.
                                if (TextUtils.isEmpty(url)) {
                                    couponActivity.rightTitleView.setVisibility(View.INVISIBLE);
                                } else {
                                    couponActivity.rightTitleView.setVisibility(View.VISIBLE);
                                }
                                couponActivity.shareUrl = url;
                            }
                            // sendCoupons wins when non-empty; receiveCoupons is used only when
                            // sendCoupons is empty. For example, 0 sent and 5 received adds the 5
                            // and advances the page.
                            if (BeidianUtils.isNotEmpty(model.mData.sendCoupons)) {
                                hasMore = model.mData.hasMore;
                                currentPage++;
                                shareAdapter.addAll(model.mData.sendCoupons);
                                shareAdapter.notifyDataSetChanged();
                            } else if (BeidianUtils.isNotEmpty(model.mData.receiveCoupons)) {
                                hasMore = model.mData.hasMore;
                                currentPage++;
                                shareAdapter.addAll(model.mData.receiveCoupons);
                                shareAdapter.notifyDataSetChanged();
                            } else {
                                // Both lists empty ends paging without advancing currentPage.
                                hasMore = false;
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        // onSuccess has already advanced currentPage, so this branch runs only
                        // when no rows were added while it was 1.
                        if (currentPage == 1) {
                            recyclerRefreshView.onRefreshComplete();
                        } else {
                            shareAdapter.onLoadComplete();
                        }

                        if (shareAdapter.isEmpty2()) {
                            emptyView.setVisibility(View.VISIBLE);
                            // No click listener is passed, so the empty view offers no retry.
                            emptyView.setData(R.drawable.ic_empty_list, R.string.coupon_shared_list_empty_tips, -1, null);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }

                        dismissLoadingDialog();
                    }
                };
            }
        };
    }

}
