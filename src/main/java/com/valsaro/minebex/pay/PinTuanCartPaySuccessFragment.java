/*
 * Shows the pay-success screen for group-buy orders hosted in PayNewActivity: a header with ads, a
 * group countdown with a share link, an identity credential prompt and coupon text, above an
 * endless list of recommended items for the trade id. The trade id, card suggestion and pay result
 * come from the arguments or, after recreation, from the saved bundle. onActivityCreated loads the
 * ads and recommendation page 0, and the load-more helper fetches later pages using pageIndex and
 * hasMore, which the request callbacks update. EventBus is registered in onCreateView and
 * unregistered in onDestroyView, and the countdown ticks only between onResume and onPause.
 */
package com.valsaro.minebex.pay;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.ad.AdsTypeConfig;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.ListExposureTracker2;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.analyse.superclass.ItemTransformer;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CardSuggestion;
import com.valsaro.minebex.model.CertificateNotify;
import com.valsaro.minebex.model.TradeActivityInfo;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.order.adapter.AdapterWrapper;
import com.valsaro.minebex.recommend.adapter.RecommendAdapter;
import com.valsaro.minebex.recommend.model.RecommendData;
import com.valsaro.minebex.recommend.model.RecommendResult;
import com.valsaro.minebex.recommend.request.GetRecommendRequest;
import com.valsaro.minebex.trade.model.PayResult;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.ad.AdRouter;
import com.valsaro.minebex.views.CountingTimerView;
import com.valsaro.minebex.views.CustomImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

@TrackingConfig(name = "支付成功页")
public class PinTuanCartPaySuccessFragment extends BaseFragment {
    /**
     * Cast from getActivity() in onCreate, so hosting this fragment in any other activity throws
     * ClassCastException.
     */
    PayNewActivity activity;
    private LinearLayout adsContainer;
    private TextView shareView;
    private LinearLayout countDownContainer;
    private CountingTimerView countDownView;
    private TextView successDesView;
    private AutoLoadMoreListView listView;
    private View footerTipView;
    private AutoLoadMoreListView.LoadMoreListView loadMoreListView;
    /**
     * Gates automatic load-more; it starts false, so no extra page is requested before the first
     * response arrives.
     */
    private boolean hasMore;
    /**
     * The next page number to request: pageNum + 1 after a success, or the failed pageNum after an
     * error so that a retry asks for the same page.
     */
    public int pageIndex = 0;
    /**
     * Created only in getPageListener, yet the adapter's transformer and the request success
     * callback dereference it, so getPageListener must run before items bind or the first page
     * returns.
     */
    private ListExposureTracker2 pageTracker;
    private AdapterWrapper recommendAdapter;
    //是否是隐藏
    private boolean hidden = false;

    private int tid;
    private CardSuggestion cardSuggestion;
    private LinearLayout certificatePanel;
    private TextView idcardTitleView;
    private TextView idcardDescView;
    private Button idcardButton;
    private PayResult payResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        activity = (PayNewActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header is inflated without a parent because the list attaches it as a header view.
        View headerView = inflater.inflate(R.layout.layout_pintuan_cart_pay_success_recom_header, null, false);
        final View rootView = inflater.inflate(R.layout.layout_pay_success_recom_list, container, false);
        View recommendLoadMoreView = inflater.inflate(R.layout.recommend_footer, null, false);
        footerTipView = recommendLoadMoreView.findViewById(R.id.tv_tip);
        footerTipView.setVisibility(View.GONE);
        listView = (AutoLoadMoreListView) rootView.findViewById(R.id.listview);
        // Pull-to-refresh is off; the only paging is load-more at the bottom.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        loadMoreListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        loadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadRecommend(pageIndex);
            }
        });
        recommendAdapter = new AdapterWrapper(getActivity());
        recommendAdapter.nextAdapter = new RecommendAdapter(getActivity());
        // Each recommended item is mapped to the exposure tracker's tag for analytics.
        recommendAdapter.nextAdapter.analyseListener = new ItemTransformer() {

            @Override
            public Object transform(final Object item) {
                return pageTracker.getItemTag(item);
            }
        };

        // Header and footer are added before setAdapter, which ListView needs on older Android
        // versions.
        loadMoreListView.addHeaderView(headerView);
        loadMoreListView.addFooterView(recommendLoadMoreView);
        loadMoreListView.setAdapter(recommendAdapter);

        adsContainer = (LinearLayout) headerView.findViewById(R.id.ll_ads_container);
        // Paired with the unregister in onDestroyView, so each view creation registers exactly
        // once.
        EventBus.getDefault().register(this);
        if (savedInstanceState == null) {
            // With no saved state, getArguments() must be non-null or this throws.
            tid = getArguments().getInt("tid");
            // The instanceof check leaves cardSuggestion null when the key is missing or holds
            // another type.
            if (getArguments().get("card_suggestion") instanceof CardSuggestion) {
                cardSuggestion = (CardSuggestion) getArguments().get("card_suggestion");
            }
            payResult = getArguments().getParcelable("pay_result");
        } else {
            // onSaveInstanceState writes "tid", "card_suggestion" and "pay_result", so the
            // countdown and credential panel are set up again after recreation.
            tid = savedInstanceState.getInt("tid");
            if (savedInstanceState.get("card_suggestion") instanceof CardSuggestion) {
                cardSuggestion = (CardSuggestion) savedInstanceState.get("card_suggestion");
            }
            payResult = (PayResult) savedInstanceState.get("pay_result");
        }

        countDownContainer = headerView.findViewById(R.id.ll_count_down_container);
        countDownView = headerView.findViewById(R.id.tv_count_down);
        successDesView = headerView.findViewById(R.id.tv_success_des);
        shareView = (TextView) headerView.findViewById(R.id.tv_pintuan_share);

        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share does nothing unless a share URL is present; it then routes through
                // AdRouter and finishes the host activity.
                if (payResult != null && !TextUtils.isEmpty(payResult.mFightGroupShareUrl)) {
                    Ads ads = new Ads();
                    ads.target = payResult.mFightGroupShareUrl;
                    AdRouter.open(ads, activity);
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        });
        if (payResult != null) {
            // When the countdown reaches zero, the whole countdown row is hidden.
            countDownView.startCountdown(payResult.mFightGroupCountDown);
            countDownView.setOnCountingTimerListener(new CountingTimerView.OnCountingTimerListener() {
                @Override
                public void onFinish() {
                    countDownContainer.setVisibility(View.GONE);
                }
            });
            // mFightGroupInfo is treated as HTML markup, so its tags are rendered rather than
            // shown as text.
            successDesView.setText(Html.fromHtml(payResult.mFightGroupInfo));
        }

        certificatePanel = headerView.findViewById(R.id.ll_certificate_panel);
        idcardTitleView = headerView.findViewById(R.id.tv_idcard_title);
        idcardDescView = headerView.findViewById(R.id.tv_idcard_desc);
        idcardButton = headerView.findViewById(R.id.btn_idcard);
        // The credential prompt shows for any status other than 1 and stays hidden when there is
        // no suggestion.
        if (cardSuggestion != null && cardSuggestion.mStatus != 1) {
            certificatePanel.setVisibility(View.VISIBLE);
            idcardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cid is formatted with %d, so cid 42 gives a route ending in cid=42.
                    HBRouter.open(activity, String.format("minebex://bb/user/edit_credential?cid=%d", cardSuggestion.mCid));
                }
            });
        } else {
            certificatePanel.setVisibility(View.GONE);
        }
        View couponLayout = headerView.findViewById(R.id.ll_get_coupon);
        StringBuilder couponStrBuilder = new StringBuilder("");
        // This local shadows the field; the coupon text is built from the presenter's trade info,
        // not from the payResult argument.
        PayNewActivity activity = (PayNewActivity) getActivity();
        if (activity != null
                && activity.payPresenter != null
                && activity.payPresenter.tradeInfo != null) {
            PayResult payResult = activity.payPresenter.tradeInfo.payResult;
            if (payResult != null
                    && payResult.mTradeActivityInfos != null
                    && payResult.mTradeActivityInfos.size() > 0) {
                // Descriptions are joined with a newline between entries, even when an entry is
                // empty: "A", "", "B" gives "A\n\nB", and two empty entries give "\n", which is
                // non-empty and still shows the layout.
                for (int i = 0; i < payResult.mTradeActivityInfos.size(); i++) {
                    TradeActivityInfo tradeActivityInfo = payResult.mTradeActivityInfos.get(i);
                    if (!TextUtils.isEmpty(tradeActivityInfo.mDesc)) {
                        couponStrBuilder.append(tradeActivityInfo.mDesc);
                    }
                    if (i != payResult.mTradeActivityInfos.size() - 1) {
                        couponStrBuilder.append("\n");
                    }
                }
            }
        }
        String couponMsg = couponStrBuilder.toString();
        if (TextUtils.isEmpty(couponMsg)) {
            couponLayout.setVisibility(View.GONE);
        } else {
            couponLayout.setVisibility(View.VISIBLE);
            TextView descTxv = (TextView) couponLayout.findViewById(R.id.tv_main);
            descTxv.setText(couponMsg);
            // couponLayout has the id being searched for, so findViewById returns couponLayout
            // itself and the listener covers the whole row.
            couponLayout.findViewById(R.id.ll_get_coupon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rereads the presenter's pay result when tapped and opens only the first
                    // activity entry's jump URL.
                    PayResult payResult = ((PayNewActivity) getActivity()).payPresenter.tradeInfo.payResult;
                    if (payResult != null
                            && payResult.mTradeActivityInfos != null
                            && payResult.mTradeActivityInfos.size() > 0) {
                        HBRouter.open(PinTuanCartPaySuccessFragment.this.activity, payResult.mTradeActivityInfos.get(0).mJumpUrl);
                    }
                }
            });
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Ads and recommendation page 0 start only once the host activity exists.
        loadAds();
        loadRecommend(0);
    }

    private void loadRecommend(int pageId) {
        final GetRecommendRequest request = GetRecommendRequest.ofTradeItem(tid);
        request.setPageNum(pageId);
        request.setRequestListener(new SimpleListener<RecommendResult>() {
            @Override
            public void onSuccess(RecommendResult recommendResult) {
                // Page 0 tells the tracker to start over, so later pages add to the items it has
                // already marked.
                pageTracker.markItems(request.pageNum == 0, recommendResult.pageTrackData, recommendResult.mRecList);

                RecommendData result = new RecommendData();
                result.update(recommendResult);
                // pageIndex still holds its old value here, so this branch is taken for the first
                // successful load and the else branch for later pages.
                if (pageIndex == 0) {
                    recommendAdapter.addItem(result);
                } else {
                    recommendAdapter.addItemNonNull(result);
                }
                loadMoreListView.onLoadMoreCompleted();
                hasMore = recommendResult.hasMore;
                pageIndex = request.pageNum + 1;
            }

            @Override
            public void onError(Exception e) {
                loadMoreListView.onLoadMoreFailed();
                // Setting hasMore false stops automatic load-more after a failure.
                hasMore = false;
                pageIndex = request.pageNum;
            }

            @Override
            public void onComplete() {
                // Runs after both success and error; the "no more" footer tip shows whenever
                // hasMore is false.
                loadMoreListView.onRefreshComplete();
                if (hasMore) {
                    footerTipView.setVisibility(View.GONE);
                } else {
                    footerTipView.setVisibility(View.VISIBLE);
                }
            }
        });
        addRequestToQueue(request);
    }


    private void loadAds() {
        List<Ads> ads = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.PaySuccessAds);
        if (ads != null && !ads.isEmpty()) {
            adsContainer.setVisibility(View.VISIBLE);
            // Clearing first stops a reload triggered by an AdsTypeConfig event from doubling the
            // banners.
            adsContainer.removeAllViews();
            int screenWidth = CommonUtil.getScreenWidth(MinebexApp.getApplication());
            // Banners keep a 750:200 ratio; a 1080-pixel-wide screen gives 1080 * 200 / 750 = 288
            // pixels high.
            int height = screenWidth * 200 / 750;
            for (final Ads ad : ads) {
                ImageView imageView = new CustomImageView(getActivity());
                imageView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, height));
                ImageLoader.with(PinTuanCartPaySuccessFragment.this).load(ad.img).into(imageView);
                adsContainer.addView(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdRouter.open(ad, getActivity());
                    }
                });
            }
        } else {
            adsContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> listeners = new ArrayList<>();
        // Bound to listView, so this must be called after onCreateView has assigned it.
        pageTracker = new ListExposureTracker2(listView);
        listeners.add(pageTracker);

        Map<String, Object> map = new HashMap<>();
        map.put("page", "支付成功页");
        map.put("router", "bb/trade/pay_success");
        map.put("e_name", "支付成功页_推荐商品_曝光");
        pageTracker.extraParams = map;

        return listeners;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            this.hidden = false;
        } else {
            this.hidden = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ticking resumes with the fragment; onPause stops it so the timer does not run in the
        // background.
        countDownView.startTicking();
    }

    @Override
    public void onPause() {
        countDownView.stopTicking();
        super.onPause();
    }

    public void onEventMainThread(AdsTypeConfig config) {
        // Ads reload only for an enabled config of the pay-success ad type.
        if(config.enabled && MineBexAdsManager.AdsType.PaySuccessAds == config.type){
            loadAds();
        }
    }

    public void onEventMainThread(CertificateNotify event) {
        // A successful credential update hides the prompt without reloading anything.
        if (event.success) {
            certificatePanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These three keys are the ones onCreateView reads back when savedInstanceState is
        // non-null.
        outState.putInt("tid", tid);
        outState.putParcelable("pay_result", payResult);
        outState.putParcelable("card_suggestion", cardSuggestion);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownView != null) {
            // Releases the timer view's resources when the view goes away.
            countDownView.release();
        }
        EventBus.getDefault().unregister(this);
    }
}
