/*
 * Shows one brand's storefront: a header with logo, name, promotion icons, a share button and a
 * coupon section, above a paged product list fetched by seller and brand id. The anonymous view
 * strategy from createViewStrategy supplies the layout, header, request, adapter and response
 * handler. onCreate reads seller_uid and brand_id before calling reload, so the first request
 * carries them. A page-1 response resets the list and refills the header, and each non-null
 * response appends its items and advances the page counter. Exposure tracking is attached in
 * getPageListener, and a page that arrives before the tracker exists is marked later through
 * pendingTask.
 */
package com.valsaro.beishop.home.brand;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.beishop.bdbase.BeidianUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.share.view.ShareMenuAdapter.ShareDialogListener;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.RecyclerExposureTracker;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.analyse.superclass.ItemTransformer;
import com.valsaro.minebex.frame.LoadingRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.beishop.bdbase.BdFrameActivity;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.callback.IndexedShareCallback;
import com.valsaro.beishop.bdbase.share.callback.ShareDispatcher;
import com.valsaro.beishop.bdbase.share.handler.BrandShare;
import com.valsaro.beishop.bdbase.share.handler.RebateShare;
import com.valsaro.beishop.bdbase.share.handler.ShareChannel;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.request.CommonCouponListModel;
import com.valsaro.beishop.home.home.callback.ProductShareCallback;
import com.valsaro.beishop.home.home.model.HomeProductModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 品牌商的店铺
 */
@Router(bundleName = "Home", value = {"bd/mart/brand"})
@TrackingConfig(name = "品牌旗舰店")
public class BrandStoreActivity extends BdFrameActivity implements ProductShareCallback {

    // Header views bound in createHeaderView and filled only from a page-1 response.
    ImageView logoView;
    TextView nameView;
    LinearLayout promotionLayout;
    TextView shareButton;
    TextView titleView;
    View dividerView;
    // Coupon section appended under the header, fed the page-1 coupon groups through setData.
    BrandCouponSection headerHolder;

    BackToTopButton backToTopButton;
    PullToRefreshRecyclerView refreshView;

    // Created in getPageListener and null until then, which is why a response may have to defer
    // its exposure marking.
    RecyclerExposureTracker pageTracker;
    // Exposure marking for a page that arrived while pageTracker was still null; getPageListener
    // runs it once and clears it.
    Runnable pendingTask = null;

    /*-------------- DATA -------------*/
    int sellerUid;
    // Like sellerUid, stays 0 when its intent extra is missing or empty, and is sent as a URL
    // parameter on every page request.
    int brandId;
    // Mirror of the strategy's page counter, copied after each successful response.
    int currentPage;
    // Brand share payload from the latest page-1 response; both brand share buttons return early
    // while it is null.
    ShareInfo shareInfo;
    BrandListAdapter adapter;
    // Handles per-product shares; the activity passes itself as the dialog listener, so a chosen
    // channel comes back through onShareDialogClick.
    private IndexedShareCallback shareHelper;
    // Product whose share dialog is open, set in onResult and read in onShareDialogClick.
    private HomeProductModel shareProduct;
    // Built once on the first getPageListener call and reused for every tracker created
    // afterwards.
    private Map<String, Object> trackParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The screen supplies its own back icon and title view, wired up below.
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        new ShareChannel.Placeholder();
        shareHelper = new RebateShare();

        // A missing or empty extra leaves the id at 0; a present value must parse as an integer.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("seller_uid"))) {
            sellerUid = Integer.parseInt(getIntent().getStringExtra("seller_uid"));
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("brand_id"))) {
            brandId = Integer.parseInt(getIntent().getStringExtra("brand_id"));
        }

        findViewById(R.id.iv_back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BrandStoreActivity.this.onBackPressed();
            }
        });
        titleView = findViewById(R.id.tv_title);
        ImageView shareImageButton = findViewById(R.id.iv_share);
        // Users for whom isPlainUserLegacy holds get no share icon at all.
        if (LoginTypeManager.isPlainUserLegacy()) {
            shareImageButton.setVisibility(View.GONE);
        } else {
            shareImageButton.setImageResource(R.drawable.ic_shop_share_money);
            shareImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing can be shared until a page-1 response has set shareInfo.
                    if (shareInfo == null) {
                        return;
                    }
                    new ShareChannel.Placeholder();
                    final ShareDispatcher shareDispatcher = new BrandShare();
                    // The chosen channel is handed back to the same dispatcher, which then
                    // dismisses its dialog.
                    shareDispatcher.share(MinebexApp.getCurrentActivity(), shareInfo, new ShareDialogListener() {
                        @Override
                        public void onShareDialogClick(int type) {
                            shareDispatcher.onShareChosen(MinebexApp.getCurrentActivity(), type, shareInfo);
                            shareDispatcher.dismiss();
                        }

                        @Override
                        public void onShareDialogDismiss() {

                        }
                    });
                    // Logs the click with the brand id as iid.
                    trackClick("bd/mart/brand", "吸顶导航品牌分享", brandId);
                }
            });
        }

        // Starts the first load only after both ids are parsed, since createRequest reads them.
        reload();
    }

    @Override
    public ViewStrategy createViewStrategy() {
        return new RecyclerViewStrategy<HomeProductModel, BrandStoreResult>() {

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                // The strategy's own content, which holds the list and the back-to-top button, is
                // nested inside the brand layout's list container.
                View contentView = super.createView(inflater, container);
                View view = inflater.inflate(R.layout.activity_brand_store, container, false);
                LinearLayout lllistContainer = view.findViewById(R.id.ll_list_container);
                lllistContainer.addView(contentView);
                // recyclerRefreshView is read only after super.createView has run, so refreshView
                // points at the list that was just built.
                refreshView = recyclerRefreshView;

                backToTopButton = contentView.findViewById(R.id.back_top);
                backToTopButton.setup(refreshView, 5);

                return view;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
                View view = inflater.inflate(R.layout.brand_header_info, container, false);
                logoView = view.findViewById(R.id.iv_logo);
                nameView = view.findViewById(R.id.tv_name);
                promotionLayout = view.findViewById(R.id.ll_promotion);
                shareButton = view.findViewById(R.id.tv_share);
                dividerView = view.findViewById(R.id.v_line);

                headerHolder = new BrandCouponSection(BrandStoreActivity.this);
                ViewGroup vg = (ViewGroup) view;
                // The coupon section becomes the last child of the header root, which must be a
                // ViewGroup for this cast to hold.
                vg.addView(headerHolder.inflateAndBind(inflater, vg));

                return view;
            }

            @Override
            public LoadingRequest<BrandStoreResult> createRequest(int page) {
                GetBrandListRequest request = new GetBrandListRequest();
                // Uses the strategy's currentPage rather than the page argument, so the page sent is
                // whatever currentPage holds at call time.
                request.setPage(currentPage)
                        .setPageSize(10);
                // An id that was absent from the intent is sent as 0.
                request.mUrlParams.put("seller_uid", sellerUid);
                request.mUrlParams.put("brand_id", brandId);
                return request;
            }

            @Override
            public PageRecyclerViewAdapter<HomeProductModel> createRecyclerAdapter() {
                BrandStoreActivity.this.adapter = new BrandListAdapter(BrandStoreActivity.this);
                BrandStoreActivity.this.adapter.loadThreshold = 5;
                // Items get their exposure tag from pageTracker once it exists and a null tag
                // before that.
                BrandStoreActivity.this.adapter.analyseListener = new ItemTransformer() {
                    @Override
                    public Object transform(Object o) {
                        if (null != pageTracker) {
                            return pageTracker.getItemTag(o);
                        } else
                            return null;
                    }
                };
                BrandStoreActivity.this.adapter.emptyListener = new BrandListAdapter.OnEmptyClickListener() {
                    @Override
                    public void onRetry() {
                        // The empty-state retry restarts loading from the first page.
                        refresh();
                    }
                };
                return BrandStoreActivity.this.adapter;
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                return new WrapLinearLayoutManager(BrandStoreActivity.this, LinearLayoutManager.VERTICAL, false);
            }

            @Override
            public ResultCallback<BrandStoreResult> createResponseListener() {
                return new ResultCallback<BrandStoreResult>() {
                    @Override
                    public void onSuccess(final BrandStoreResult result) {
                        if (result != null && result instanceof ListContainer) {
                            // An empty first page gets one placeholder item flagged
                            // isEmptyViewType; a null product list is replaced by a new list
                            // first, because getList returns that same field and the add needs a
                            // target.
                            if (currentPage == 1 && (result.getList() == null || result.getList().isEmpty())) {
                                HomeProductModel emptyItem = new HomeProductModel();
                                emptyItem.isEmptyViewType = true;
                                if (result.mProductList == null) {
                                    result.mProductList = new ArrayList<>();
                                }
                                result.getList().add(emptyItem);
                            }
                            // Page 1 means a fresh load or a refresh: old items are dropped, and
                            // the share data and header are rebuilt.
                            if (currentPage == 1) {
                                BrandStoreActivity.this.adapter.clearItems();
                                shareInfo = result.mBrandShareInfo;
                                if (shareInfo != null) {
                                    shareInfo.shareType = 5;
                                    // The share falls back to the brand id when the server leaves
                                    // iid empty, e.g. brandId 123 gives "123".
                                    if (TextUtils.isEmpty(shareInfo.iid)) {
                                        shareInfo.iid = Integer.toString(brandId);
                                    }
                                }
                                BrandStoreResult.BrandInfo brandInfo = result.mBrandInfo;
                                if (null != brandInfo) {
                                    titleView.setText(brandInfo.brandName);
                                    ImageLoader.with(BrandStoreActivity.this).load(brandInfo.logoUrl).into(logoView);
                                    nameView.setText(brandInfo.brandName);

                                    CommonUtil.fillBdPromotionInfo(BrandStoreActivity.this, brandInfo.promotionIcon, promotionLayout);
                                    // The server's jump text replaces the button label only when
                                    // present; otherwise the layout's label stays.
                                    if (brandInfo.jumpInfo != null && !TextUtils.isEmpty(brandInfo.jumpInfo.text)) {
                                        shareButton.setText(brandInfo.jumpInfo.text);
                                    }
                                    // Set on every page-1 response, replacing the previous
                                    // listener; it is attached only when brand info is present.
                                    shareButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (shareInfo == null) {
                                                return;
                                            }
                                            new ShareChannel.Placeholder();
                                            final ShareDispatcher shareDispatcher = new BrandShare();
                                            shareDispatcher.share(MinebexApp.getCurrentActivity(), shareInfo, new ShareDialogListener() {
                                                @Override
                                                public void onShareDialogClick(int type) {
                                                    shareDispatcher.onShareChosen(MinebexApp.getCurrentActivity(), type, shareInfo);
                                                    shareDispatcher.dismiss();
                                                }

                                                @Override
                                                public void onShareDialogDismiss() {

                                                }
                                            });
                                            trackClick("bd/mart/brand", "列表品牌分享", brandId);
                                        }
                                    });
                                }

                                List<CommonCouponListModel> couponList = result.couponList;
                                // The divider is hidden when at least one coupon group exists and
                                // shown for a null or empty list; setData receives the list in
                                // both cases.
                                if (couponList != null && couponList.size() > 0) {
                                    dividerView.setVisibility(View.GONE);
                                } else {
                                    dividerView.setVisibility(View.VISIBLE);
                                }
                                headerHolder.setData(couponList);
                            }
                            hasMore = result.mHasMore;
                            // Captured before the increment, so a deferred tracker task still
                            // knows whether this response was page 1.
                            final boolean firstPage = currentPage == 1;
                            // currentPage is advanced only after a successful response; a failed
                            // page is requested again with the same index.
                            currentPage++;
                            BrandStoreActivity.this.currentPage = currentPage;

                            if (result.getList() != null) {
                                // Items are appended, so after the page-1 clear the list grows
                                // page by page; an empty first page's placeholder item is added
                                // this way too.
                                BrandStoreActivity.this.adapter.getItems().addAll(result.getList());
                            }
                            BrandStoreActivity.this.adapter.notifyDataSetChanged();

                            if (pageTracker == null) {
                                // Each deferral replaces pendingTask, so only the most recent
                                // untracked page is marked once the tracker appears.
                                pendingTask = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (pageTracker != null && result != null && result.getList() != null) {
                                            pageTracker.markItems(firstPage, result.mPageTrackData, result.getList());
                                        }
                                    }
                                };
                            } else {
                                if (null != pageTracker && result != null && result.getList() != null) {
                                    pageTracker.markItems(firstPage, result.mPageTrackData, result.getList());
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // After page 1 succeeds currentPage is 2, so this branch finishes
                        // pull-to-refresh only when the first load failed or returned nothing
                        // usable.
                        if (currentPage == 1) {
                            refreshView.onRefreshComplete();
                        } else {
                            BrandStoreActivity.this.adapter.onLoadComplete();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Only logs and dismisses the loading dialog; items, header and paging
                        // state are left untouched.
                        e.printStackTrace();
                        dismissLoadingDialog();
                    }
                };
            }
        };
    }

    @Override
    public Map<String, Object> getFrameParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("text", "暂无该品牌的商品");
        return super.getFrameParams();
    }

    @Override
    public void onResult(Object result) {
        // The result must be a HomeProductModel; when it carries shareInfo, mCommissionInfo is
        // read as well and must be set.
        shareProduct = (HomeProductModel) result;
        if (shareProduct.shareInfo != null) {
            shareHelper.share(this, shareProduct.shareInfo, shareProduct.mCommissionInfo.mValue, this);
        }
    }

    public void startShare(View view, HomeProductModel product) {
        // Item share clicks take the same path as the onResult callback.
        onResult(product);
    }

    /** A sold-out product opens its similar products. */
    public void showSellOutRecommend(HomeProductModel product) {
        // Opens the similar-products route with the product's mIId as the iid query parameter.
        HBRouter.open(this, BeidianUtils.toRouterUrl("bd/trade/similar_products") + "?iid=" + product.mIId);
    }

    @Override
    public void onShareDialogClick(int type) {
        // The product's image and price are copied onto its share info before the channel is
        // dispatched; a null shareInfo is passed on as is.
        ShareInfo shareInfo = shareProduct.shareInfo;
        if (shareInfo != null) {
            shareInfo.img = shareProduct.mImg;
            shareInfo.price = shareProduct.mPrice;
        }
        shareHelper.onShareChosen(this, type, shareInfo);
        shareHelper.dismiss();
    }

    @Override
    public List<PageListener> getPageListener() {
        ArrayList<PageListener> listeners = new ArrayList<>();
        // A new tracker is built on every call, replacing the previous one; it watches
        // refreshView, which createView sets.
        pageTracker = new RecyclerExposureTracker(refreshView);
        if (null == trackParams) {
            trackParams = new HashMap<>();
            trackParams.put("router", "bd/mart/brand");
            trackParams.put("e_name", "首页_品牌旗舰店商品曝光");
        }
        pageTracker.extraParams = trackParams;
        listeners.add(pageTracker);

        // Marks a page whose response arrived before any tracker existed, then clears the task so
        // it runs only once.
        if (pendingTask != null) {
            pendingTask.run();
            pendingTask = null;
        }
        return listeners;
    }

    // Sends a page event named by the caller with router and iid arguments; both brand share
    // buttons use it.
    public static void trackClick(String router, String name, int iid) {
        Map<String, Object> args = new HashMap<>();
        args.put("router", router);
        args.put("iid", iid);
        PageTracker.getInstance().trackPageEvent(null, name, args);
    }

}
