package com.valsaro.beishop.home.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.share.view.ShareMenuAdapter;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model2.CartRefreshEvent;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.beishop.bdbase.BdBaseFragment;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.PermissionCallback;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.model.BdMessageBadge;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.handler.RebateShare;
import com.valsaro.beishop.bdbase.utils.ScreenshotObserver;
import com.valsaro.beishop.bdbase.view.video.VideoModule;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.adapter.AdsAdapter;
import com.valsaro.beishop.home.detail.adapter.PdtDetailAdapter;
import com.valsaro.beishop.home.detail.bottom.BottomBarView;
import com.valsaro.beishop.home.detail.bottom.BottomToolBar;
import com.valsaro.beishop.home.detail.callback.DetailCallback;
import com.valsaro.beishop.home.detail.callback.ResultCallback;
import com.valsaro.beishop.home.detail.callback.TriConsumer;
import com.valsaro.beishop.home.detail.holder.AddressHolder;
import com.valsaro.beishop.home.detail.holder.BaseHolder;
import com.valsaro.beishop.home.detail.holder.BrandEntranceHolder;
import com.valsaro.beishop.home.detail.holder.HolderList;
import com.valsaro.beishop.home.detail.holder.ImageGalleryHolder;
import com.valsaro.beishop.home.detail.holder.MaterialHolder;
import com.valsaro.beishop.home.detail.holder.PdtBrandAdHolder;
import com.valsaro.beishop.home.detail.holder.PriceInfoBuyerHolder;
import com.valsaro.beishop.home.detail.holder.PriceInfoHolder;
import com.valsaro.beishop.home.detail.holder.QualityReportHolder;
import com.valsaro.beishop.home.detail.holder.RatingEntranceHolder;
import com.valsaro.beishop.home.detail.holder.ShemoreShipHolder;
import com.valsaro.beishop.home.detail.holder.SkuSelectHolder;
import com.valsaro.beishop.home.detail.model.BeidianItemNotificationGetModel;
import com.valsaro.beishop.home.detail.model.ObmItemMaterialListResult;
import com.valsaro.beishop.home.detail.model.PdtMaterialListResult;
import com.valsaro.beishop.home.detail.model2.DividerMarker;
import com.valsaro.beishop.home.detail.model2.HeightHolder;
import com.valsaro.beishop.home.detail.model2.Marker;
import com.valsaro.beishop.home.detail.model2.OffsetHolder;
import com.valsaro.beishop.home.detail.model2.PositionHolder;
import com.valsaro.beishop.home.detail.model2.SpacerMarker;
import com.valsaro.beishop.home.detail.request.BdSku;
import com.valsaro.beishop.home.detail.request.BeidianItemNotificationGetRequest;
import com.valsaro.beishop.home.detail.request.CompensationInfo;
import com.valsaro.beishop.home.detail.request.PdtDetail;
import com.valsaro.beishop.home.detail.request.PdtDetailDynamicInfo;
import com.valsaro.beishop.home.detail.request.RecommondListRequet;
import com.valsaro.beishop.home.detail.request.ServiceExtBean;
import com.valsaro.beishop.home.detail.view.CommonCouponListDialogFragment;
import com.valsaro.beishop.home.detail.view.PdtLiveEntranceView;
import com.valsaro.beishop.home.detail.view.PdtServiceDialogFragment;
import com.valsaro.beishop.home.detail.view.ScreenshotShareDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 商品 tab of the detail page: the section holders as list header, then the picture-text modules,
 * the guarantee image and the recommendations; the buyer or seller bottom bar, the SKU panel, the
 * gallery video and the screenshot share prompt. Data comes from PdtDetailPresenter.
 */
public class PdtDetailFragment extends BdBaseFragment implements PdtDetailPresenter.DetailView,
        ResultCallback<Object>, AdsAdapter.BannerClickListener, PdtDisplayImageLayerModule.LayerListener,
        PermissionCallback {

    ViewGroup mFlContainer;
    RelativeLayout mRlContent;
    public RecyclerView mRecyclerViewDetail;
    RecyclerView mRecyclerEmpty;
    public View mContainerGoToCart;
    TextView mTvAddCartDesc;
    ViewGroup mFlBottomContainerParent;
    ViewGroup mContainerBottomBtns;
    LinearLayout mLlRecommend;
    View mContainerSellerBtns;
    View mContainerCart;
    TextView mTvCartNum;
    View mContainerAddToCart;
    LinearLayout mLlBuy;
    TextView mTvBuy;
    TextView mTvBuyTxt;
    LinearLayout mLlSell;
    TextView mTvSell;
    TextView mTvSellTxt;
    TextView mTvSellOut;
    TextView mTvSellerShare;
    LinearLayout mBuyingReminderSeller;
    TextView tvReminderSerller;
    TextView mTvNotBegin;
    BottomToolBar mNewBottomBar;
    LinearLayout mllImageBackTop;
    ImageView mIvFloatView;
    PdtLiveEntranceView mPdtLiveEntranceView;
    public DrawerLayout mDrawerLayout;
    TextView mTvBtnCanBuyTip;

    public String bizType;
    public boolean canLoad = true;
    public BottomBarView bottomBarCallback;
    public PdtDetail pdtDetail;
    public PdtDetailDynamicInfo dynamicInfo;
    public int itemId;
    /**
     * Set from show_add_cart: both bottom bars hide the add-to-cart button while this is true.
     */
    public boolean canAddCart;
    public int addressPosition;
    public int scrollOffset;
    public boolean drawerOpened;
    public HolderList holderGroup = new HolderList();
    public VideoModule videoModule;
    public PdtDisplayImageLayerModule imageLayerModule;
    public CountdownToast bubbleController;
    public ScreenshotShareDialog toastView;
    public View detailContainer;

    private PdtDetailPresenter presenter;
    private PdtDetailAdapter adapter;
    private LinearLayout headerView;
    private ImageGalleryHolder galleryHolder;
    private BaseHolder<PdtDetail> priceHolder;
    private SkuSelectHolder skuHolder;
    private PdtDetailBottomBarBuyer buyerBar;
    private PromotionHelperBanner helperBanner;
    private ShareLinkListener shareLinkListener;
    private final GoToCartHandler goToCartHandler = new GoToCartHandler(this);
    private String fromSource;
    private boolean reminderAdded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pdtdetail_fragment_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The superclass binds the view fields.
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            try {
                itemId = Integer.parseInt(args.getString("iid"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            fromSource = args.getString("from_source");
        }
        headerView = new LinearLayout(getActivity());
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter = new PdtDetailAdapter(getActivity(), new ArrayList<>(), String.valueOf(itemId));
        adapter.fragment = this;
        adapter.setHeaderView(headerView);
        mRecyclerViewDetail.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerViewDetail.setAdapter(adapter);
        mRecyclerViewDetail.addOnScrollListener(new DetailScrollListener(this));
        mllImageBackTop.setOnClickListener(new ScrollToTopClickListener(this));

        buyerBar = new PdtDetailBottomBarBuyer(view, this);
        buyerBar.mContainerBuyerRedPkg.setDetailFragment(this);
        for (int id : new int[]{R.id.ll_buyer, R.id.ll_buyer_add_cart, R.id.tv_btn_not_begin_buyer,
                R.id.ly_buying_reminder_buyer, R.id.container_cart_buyer}) {
            view.findViewById(id).setOnClickListener(buyerBar.clickListener);
        }
        mLlBuy.setOnClickListener(v -> onBuyRequest(false, false));
        mLlSell.setOnClickListener(v -> onSellClick());
        mTvSellerShare.setOnClickListener(v -> shareProduct());
        mBuyingReminderSeller.setOnClickListener(v -> toggleBuyingReminder());
        mContainerAddToCart.setOnClickListener(this::onAddToCartClick);
        mTvNotBegin.setOnClickListener(this::onAddToCartClick);
        mContainerCart.setOnClickListener(v -> openCart());
        mContainerGoToCart.setOnClickListener(v -> openCart());
        if (LoginTypeManager.checkBdUser()) {
            buyerBar.hideBuyerBtns();
            mContainerSellerBtns.setVisibility(View.VISIBLE);
        } else {
            buyerBar.showBuyerBtns();
            mContainerSellerBtns.setVisibility(View.GONE);
        }

        imageLayerModule = new PdtDisplayImageLayerModule(view, getActivity(), this);
        imageLayerModule.container = mRlContent;
        bubbleController = new CountdownToast(getActivity(), (ViewGroup) view);
        helperBanner = new PromotionHelperBanner(getActivity(), (ViewGroup) view, String.valueOf(itemId));
        shareLinkListener = new ShareLinkListener(this);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                drawerOpened = mDrawerLayout.isDrawerOpen(5);
                if (getActivity() instanceof PdtDetailActivity) {
                    ((PdtDetailActivity) getActivity()).hasDrawer = drawerOpened;
                    ((PdtDetailActivity) getActivity()).setPagerConsumable(!drawerOpened);
                }
            }
        });

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        presenter = new PdtDetailPresenter(this);
        presenter.canBuy = canLoad;
        if (itemId > 0) {
            presenter.loadPdtDetail(itemId, fromSource);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenshotObserver observer = ScreenshotObserver.getInstance(getActivity());
        observer.listener = path -> shareLinkListener.onUrlReceived(path);
        observer.startListen();
    }

    @Override
    public void onPause() {
        ScreenshotObserver observer = ScreenshotObserver.getInstance(getActivity());
        observer.stopListen();
        observer.listener = null;
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        presenter.cancelAll();
        goToCartHandler.removeMessages(100);
        if (skuHolder != null) {
            skuHolder.dismissSkuDialog();
        }
        if (videoModule != null) {
            videoModule.release();
        }
        super.onDestroyView();
    }

    // ---- presenter results

    @Override
    public void showPdtDetail(PdtDetail detail) {
        pdtDetail = detail;
        itemId = detail.iid;
        holderGroup = new HolderList(this, this, detail);
        priceHolder = LoginTypeManager.checkBdUser() ? new PriceInfoHolder(this) : new PriceInfoBuyerHolder(this);
        // The price section follows the gallery.
        holderGroup.holders.add(1, priceHolder);
        headerView.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (BaseHolder holder : holderGroup.holders) {
            headerView.addView(holder.inflateView(inflater, headerView));
            if (holder instanceof ImageGalleryHolder) {
                galleryHolder = (ImageGalleryHolder) holder;
            } else if (holder instanceof SkuSelectHolder) {
                skuHolder = (SkuSelectHolder) holder;
                skuHolder.iid = String.valueOf(detail.iid);
            } else if (holder instanceof QualityReportHolder) {
                ((QualityReportHolder) holder).listener = new QualityReportListener(this);
            } else if (holder instanceof RatingEntranceHolder) {
                ((RatingEntranceHolder) holder).itemId = detail.iid;
            }
            if (holder == galleryHolder || holder == priceHolder || holder == skuHolder
                    || holder instanceof QualityReportHolder || holder instanceof MaterialHolder) {
                holder.bind(detail);
            }
        }
        galleryHolder.mViewPager.addOnPageChangeListener(new PageSelectedListener(this));
        detailContainer = galleryHolder.mBeltView;
        bindVideo(detail);

        adapter.clearItems();
        adapter.addAll(holderGroup.pictureTextItems);
        if (detail.guaranteeImage != null) {
            adapter.addItem(detail.guaranteeImage);
        }
        adapter.notifyDataSetChanged();

        // The bottom buttons move to the activity, which keeps them below every tab.
        if (bottomBarCallback != null && mContainerBottomBtns.getParent() == mFlBottomContainerParent) {
            mFlBottomContainerParent.removeView(mContainerBottomBtns);
            bottomBarCallback.renderBottomBarSuccess(mContainerBottomBtns);
        }
    }

    private void bindVideo(PdtDetail detail) {
        if (videoModule != null) {
            videoModule.release();
            videoModule = null;
        }
        if (!detail.isVideoUrlAvailable()) {
            return;
        }
        videoModule = new VideoModule(this, new VideoToggleClickListener(this), new VideoPreparedListener(this));
        videoModule.startCallback = new VideoPlayActionListener(this);
        videoModule.playbackListener = new VideoPlaybackTracker(this);
        videoModule.downloadListener = new WriteStoragePermissionClickListener(this);
        videoModule.setVideoPage(0);
        videoModule.bindPager(galleryHolder.mViewPager);
        videoModule.attachVideoToGroup(galleryHolder.mLayoutVideoArea);
        if (detail.detailImgs != null && !detail.detailImgs.isEmpty()) {
            videoModule.showCover(detail.detailImgs.get(0));
        }
        videoModule.setVideoUrl(detail.mVideoUrl);
    }

    @Override
    public void showSku(BdSku sku) {
        if (skuHolder != null) {
            skuHolder.sku = sku;
            skuHolder.pdtDetail = pdtDetail;
            skuHolder.skuReady = true;
        }
        for (BaseHolder holder : holderGroup.holders) {
            if (holder instanceof AddressHolder) {
                ((AddressHolder) holder).bind(sku.mAddressInfo);
            } else if (holder instanceof ShemoreShipHolder) {
                ((ShemoreShipHolder) holder).bind(sku.mShemoreShip);
            }
        }
        if (sku.mAddressInfo != null) {
            addressPosition = sku.mAddressInfo.mAddrId;
        }
        if (priceHolder instanceof PriceInfoHolder) {
            ((PriceInfoHolder) priceHolder).bindSku(sku.price, sku.regionPrice, sku);
        } else if (priceHolder instanceof PriceInfoBuyerHolder) {
            ((PriceInfoBuyerHolder) priceHolder).bindSkuInfo(sku.price, sku.regionPrice, sku, getActivity());
        }
        buyerBar.bindSkuInfo(sku);
    }

    @Override
    public void showDynamicInfo(PdtDetailDynamicInfo dynamic) {
        dynamicInfo = dynamic;
        canAddCart = !dynamic.mShowAddCart;
        galleryHolder.dynamicInfo = dynamic;
        galleryHolder.updateBeltCountdown(pdtDetail.mGmtBegin, pdtDetail.mGmtEnd);
        ((DetailCallback) priceHolder).showDynamicInfo(dynamic);
        ((TriConsumer) priceHolder).accept(dynamic.promotionsModelList, dynamic.promotionActivity, dynamic.promotionActivityV2);
        if (priceHolder instanceof PriceInfoBuyerHolder) {
            ((PriceInfoBuyerHolder) priceHolder).setCollected(dynamic.mIsFavor);
        }
        if (skuHolder != null) {
            skuHolder.dynamicInfo = dynamic;
        }
        for (BaseHolder holder : holderGroup.holders) {
            if (holder instanceof PdtBrandAdHolder) {
                ((PdtBrandAdHolder) holder).bind(dynamic.mPromotionAtmosphereAd != null
                        ? dynamic.mPromotionAtmosphereAd : dynamic.mPdtBrandEntranceInfo);
            } else if (holder instanceof BrandEntranceHolder) {
                ((BrandEntranceHolder) holder).bind(dynamic.mPdtBrandEntranceInfo);
            }
        }
        helperBanner.bindPromotions(dynamic.promotionsModelList);
        if (dynamic.mFloatImg != null && !TextUtils.isEmpty(dynamic.mFloatImg.mUrl)) {
            mIvFloatView.setVisibility(View.VISIBLE);
            ImageLoader.with(this).load(dynamic.mFloatImg.mUrl).into(mIvFloatView);
        }
        buyerBar.buyerEnabled = true;
        buyerBar.refreshBuyerStatus(pdtDetail.mGmtBegin, pdtDetail.mGmtEnd);
        bindSellerBar();
    }

    /**
     * Seller buttons by phase: not begun (reminder and start time), sold out or ended, on sale.
     */
    private void bindSellerBar() {
        long begin = pdtDetail.mGmtBegin;
        boolean notBegun = TimeUtils.isFuture(begin);
        boolean over = !notBegun && (pdtDetail.stock <= 0 || !TimeUtils.isFuture(pdtDetail.mGmtEnd));
        mTvNotBegin.setVisibility(notBegun ? View.VISIBLE : View.GONE);
        mBuyingReminderSeller.setVisibility(notBegun ? View.VISIBLE : View.GONE);
        mTvSellOut.setVisibility(over ? View.VISIBLE : View.GONE);
        mLlBuy.setVisibility(notBegun || over ? View.GONE : View.VISIBLE);
        mLlSell.setVisibility(over ? View.GONE : View.VISIBLE);
        mContainerAddToCart.setVisibility(notBegun || over || canAddCart ? View.GONE : View.VISIBLE);
        if (notBegun) {
            mTvNotBegin.setText(String.format("%s开抢", BeidianUtils.formatPromoTime(begin)));
        }
        if (over) {
            mTvSellOut.setText(pdtDetail.stock <= 0 ? "已抢光" : "已结束");
        }
        if (dynamicInfo != null && !TextUtils.isEmpty(dynamicInfo.mBuyBtnText)) {
            mTvBuy.setText(dynamicInfo.mBuyBtnText);
        }
    }

    @Override
    public void showServiceInfo(CompensationInfo gjpInfo, ArrayList<ServiceExtBean> serviceExtArrs) {
        if (priceHolder instanceof PriceInfoBuyerHolder) {
            ((PriceInfoBuyerHolder) priceHolder).bindGuaranteeInfo(gjpInfo, serviceExtArrs);
        }
    }

    @Override
    public void showRecommend(RecommondListRequet.RecommondListInfo recommendList) {
        if (recommendList.mRecomItems == null || recommendList.mRecomItems.isEmpty()) {
            return;
        }
        adapter.addItem(new PdtDetailAdapter.TitleHolder.TitleData(recommendList.mRecomTitle));
        adapter.addAll(recommendList.mRecomItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMaterials(PdtMaterialListResult materialListResult) {
        for (BaseHolder holder : holderGroup.holders) {
            if (holder instanceof RatingEntranceHolder) {
                ((RatingEntranceHolder) holder).bind(materialListResult);
            }
        }
    }

    /**
     * The material library is shown from pdtDetail.itemMaterial by the material section.
     */
    @Override
    public void showMaterialList(ObmItemMaterialListResult result) {
    }

    @Override
    public void showError(String message, PdtDetail.Hint hint) {
        String text = hint != null && !TextUtils.isEmpty(hint.title) ? hint.title : message;
        com.dovar.dtoast.c.a(getActivity(), TextUtils.isEmpty(text) ? "加载失败，请稍后再试" : text);
    }

    @Override
    public void showResult(boolean b) {
        if (b) {
            refreshDetail();
        }
    }

    @Override
    public void hideLoading() {
        if (getActivity() instanceof PdtDetailActivity && ((PdtDetailActivity) getActivity()).skeletonScreen != null) {
            ((PdtDetailActivity) getActivity()).skeletonScreen.restore();
            ((PdtDetailActivity) getActivity()).skeletonScreen = null;
        }
    }

    @Override
    public String getProductDetailType() {
        return getArguments() == null ? null : getArguments().getString("product_detail_type");
    }

    // ---- page actions

    public void refreshDetail() {
        presenter.refreshDetail(itemId, fromSource);
    }

    /**
     * Countdown ends from the belt and price sections arrive here.
     */
    @Override
    public void accept(Object data) {
        if (data instanceof HeightHolder) {
            refreshDetail();
        }
    }

    public void onBuyRequest(boolean redPkg, boolean specialPrice) {
        if (!AccountManager.hasSession()) {
            HBRouter.open(getActivity(), "beibeiaction://beidian/ask_login");
            return;
        }
        if (skuHolder != null) {
            skuHolder.setSelectState(false, true);
            skuHolder.showSkuDialog(true, true);
        }
    }

    public void onAddToCartClick(View v) {
        if (pdtDetail == null || skuHolder == null) {
            return;
        }
        if (TimeUtils.isFuture(pdtDetail.mGmtBegin)) {
            toggleBuyingReminder();
            return;
        }
        skuHolder.setSelectState(false, false);
        skuHolder.showSkuDialog(true, false);
    }

    /**
     * 卖: the seller shares the product.
     */
    public void onSellClick() {
        shareProduct();
    }

    public void toggleBuyingReminder() {
        if (!AccountManager.hasSession()) {
            HBRouter.open(getActivity(), "beibeiaction://beidian/ask_login");
            return;
        }
        final String status = reminderAdded ? "delete" : "add";
        BeidianItemNotificationGetRequest request = new BeidianItemNotificationGetRequest()
                .setIid(itemId).setStatus(status).setType("begin");
        request.setRequestListener(new com.valsaro.minebex.net.ResultCallback<BeidianItemNotificationGetModel>() {
            @Override
            public void onSuccess(BeidianItemNotificationGetModel result) {
                if (result != null && result.success) {
                    reminderAdded = !reminderAdded;
                    buyerBar.setReminderState(status);
                    mBuyingReminderSeller.setSelected(reminderAdded);
                    tvReminderSerller.setText(reminderAdded ? "已设置提醒" : "开抢提醒");
                }
                if (result != null && !TextUtils.isEmpty(result.message)) {
                    com.dovar.dtoast.c.a(getActivity(), result.message);
                }
            }

            @Override
            public void onError(Exception e) {
                com.dovar.dtoast.c.a(getActivity(), "网络异常，请稍后再试");
            }

            @Override
            public void onComplete() {
            }
        });
        ApiBlockChecker.checkBlocked(request);
    }

    public void openCustomerService() {
        Bundle bundle = new Bundle();
        bundle.putString("iid", String.valueOf(itemId));
        if (dynamicInfo != null) {
            bundle.putString("help_contact_url", dynamicInfo.mCustomerContactServiceUrl);
        }
        UrlRouter.open(getActivity(), "obm://bd/seller/customer_service", bundle);
    }

    private void openCart() {
        if (!AccountManager.hasSession()) {
            HBRouter.open(getActivity(), "beibeiaction://beidian/ask_login");
            return;
        }
        UrlRouter.navigate(getActivity(), "obm://bb/trade/cart", null);
    }

    public void shareProduct() {
        final ShareInfo info = getActivity() instanceof PdtDetailActivity ? ((PdtDetailActivity) getActivity()).getShareInfo() : null;
        if (info == null) {
            return;
        }
        final RebateShare share = new RebateShare();
        share.share(getActivity(), info, info.commissionValue, new ShareMenuAdapter.ShareDialogListener() {
            @Override
            public void onShareDialogClick(int item) {
                share.onShareChosen(getActivity(), item, info);
            }

            @Override
            public void onShareDialogDismiss() {
            }
        });
    }

    // ---- scrolling, video and layers

    /**
     * The top bar turns opaque over the first half screen width of scrolling.
     */
    public void updateScrollOffset(int offset) {
        if (getActivity() instanceof PdtDetailActivity) {
            float alpha = Math.min(1f, Math.max(0f, offset / (CommonUtil.getScreenWidth(getActivity()) / 2f)));
            ((PdtDetailActivity) getActivity()).updateTopbarAlpha(alpha, true);
        }
    }

    /**
     * Back-to-top shows after one screen of scrolling; the promotion helper banner once the
     * gallery is out of view, unless the user closed it.
     */
    public void refreshBottomBar() {
        int screen = CommonUtil.getScreenWidth(getActivity());
        mllImageBackTop.setVisibility(scrollOffset > 2 * screen ? View.VISIBLE : View.GONE);
        if (helperBanner.getBanner() != null) {
            boolean show = !helperBanner.getDismissed() && !TextUtils.isEmpty(helperBanner.getPromotionHelperInfo()) && scrollOffset > screen;
            helperBanner.getBanner().setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isVideoAvailable() {
        return videoModule != null && pdtDetail != null && pdtDetail.isVideoUrlAvailable();
    }

    public boolean isShowVideoFull() {
        return imageLayerModule != null && imageLayerModule.isShowing();
    }

    public void showVideoLayer() {
        if (pdtDetail != null && pdtDetail.detailImgs != null && !pdtDetail.detailImgs.isEmpty()) {
            imageLayerModule.show(String.valueOf(itemId), pdtDetail.detailImgs, galleryHolder.mViewPager.getCurrentItem(), 0, true);
            if (videoModule != null) {
                videoModule.pausePlayback();
            }
        }
    }

    public void hideVideoLayer() {
        imageLayerModule.hide();
    }

    @Override
    public void onBannerClicked(int position) {
        if (pdtDetail != null && pdtDetail.detailImgs != null && position < pdtDetail.detailImgs.size()) {
            imageLayerModule.show(String.valueOf(itemId), pdtDetail.detailImgs, position, 0, false);
        }
    }

    @Override
    public void onClose() {
        hideVideoLayer();
    }

    @Override
    public void onImageTap() {
        hideVideoLayer();
    }

    public PdtCommentListFragment getCommentFragment() {
        return (PdtCommentListFragment) getChildFragmentManager().findFragmentById(R.id.fl_drawer_comment);
    }

    /**
     * A popup over the page was closed: the activity's bottom bar comes back.
     */
    public void onPopupDismissed() {
        if (getActivity() instanceof PdtDetailActivity) {
            ((PdtDetailActivity) getActivity()).showBottomContainer();
        }
    }

    // ---- storage permission for saving the gallery video

    @Override
    public void onGranted() {
        if (videoModule != null) {
            videoModule.saveVideo();
        }
    }

    @Override
    public void onDenied() {
        com.dovar.dtoast.c.a(getActivity(), "保存视频需要存储权限");
    }

    @Override
    public void onNeverAskAgain() {
        onDenied();
    }

    // ---- events from the sections, the SKU panel and the dialogs

    public void onEventMainThread(SpacerMarker marker) {
        shareProduct();
    }

    public void onEventMainThread(DividerMarker marker) {
        if (pdtDetail != null) {
            PdtServiceDialogFragment.newInstance().showServiceInfo(getChildFragmentManager(),
                    pdtDetail.mGuaranteeInfo, presenter.gjpInfo, presenter.serviceExts);
        }
    }

    public void onEventMainThread(PositionHolder holder) {
        CommonCouponListDialogFragment dialog = CommonCouponListDialogFragment.newInstance();
        dialog.itemId = itemId;
        dialog.show(getChildFragmentManager(), "common_coupon_dialog_request_data");
    }

    public void onEventMainThread(OffsetHolder holder) {
        addressPosition = holder.value;
        presenter.addressId = holder.value;
        presenter.loadSku(itemId);
    }

    public void onEventMainThread(Marker marker) {
        if (skuHolder != null) {
            skuHolder.dismissSkuDialog();
        }
    }

    public void onEventMainThread(BdMessageBadge badge) {
        buyerBar.updateCartCount(badge.mCartNumber);
        mTvCartNum.setVisibility(badge.mCartNumber > 0 ? View.VISIBLE : View.GONE);
        mTvCartNum.setText(badge.mCartNumber > 99 ? "99+" : String.valueOf(badge.mCartNumber));
    }

    /**
     * After an add to cart the go-to-cart tip shows for three seconds.
     */
    public void onEventMainThread(CartRefreshEvent event) {
        mContainerGoToCart.setVisibility(View.VISIBLE);
        goToCartHandler.removeMessages(100);
        goToCartHandler.sendEmptyMessageDelayed(100, 3000);
    }
}
