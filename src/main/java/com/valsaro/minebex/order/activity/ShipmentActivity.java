/*
 * Shows the tracking details for one parcel or after-sale return and a paged recommendation feed
 * beneath them. parseIntent reads the ids from the launching intent and sets the mode: a positive
 * shipment id selects the regular detail request, and anything else selects the refund-shipment
 * request. Both requests report to detailListener. On each success it rebuilds the list header
 * (products, receiver, notices or ads, subscription lines, status blocks) and the tracking rows,
 * then starts recommendation paging. Fields such as outSid, logisticsCompany, companyPhones,
 * complainUrl and the paging counters are shared between these callbacks and the click handlers,
 * so later clicks act on the most recent response. EventBus events can queue a refund refresh for
 * the next onResume or scroll the list back to the top.
 */
package com.valsaro.minebex.order.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.dialog.HBDialog;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.minebex.common.analyse.AnalyseManager2;
import com.minebex.common.share.util.ShareManager;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.aftersale.model.ShipmentOrderItem;
import com.valsaro.minebex.aftersale.request.GetRefundShipmentRequest;
import com.valsaro.minebex.analyse.BaseFragmentStateAdapter;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.analyse.superclass.ItemTransformer;
import com.valsaro.minebex.cart.scroll.ClampedPullRefreshAnalyse;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.dialog.WeChatPromotionDialog;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.ShipmentState;
import com.valsaro.minebex.model2.EmptyMarker;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.order.adapter.LogisticsAdapter;
import com.valsaro.minebex.order.dialog.ShipmentBottomDialog;
import com.valsaro.minebex.order.model.CustomInfo;
import com.valsaro.minebex.order.model.LogisticsNotice;
import com.valsaro.minebex.order.model.ShipmentDetail;
import com.valsaro.minebex.order.model.ShipmentSubscribeWechat;
import com.valsaro.minebex.order.model.SlowLogPresentation;
import com.valsaro.minebex.order.model.WeChatPromotionPopupModel;
import com.valsaro.minebex.order.request.GetShipmentRequest;
import com.valsaro.minebex.order.request.PressShipmentRequest;
import com.valsaro.minebex.order.request.WeChatPromotionPopupRequest;
import com.valsaro.minebex.recommend.adapter.RecommendAdapter;
import com.valsaro.minebex.recommend.model.RecommendData;
import com.valsaro.minebex.recommend.model.RecommendResult;
import com.valsaro.minebex.recommend.request.GetRecommendRequest;
import com.valsaro.minebex.rtlog.RtLogTracker;
import com.valsaro.minebex.trade.route.RouteIntents;
import com.valsaro.minebex.trade.route.VarargsInvoker;
import com.valsaro.minebex.upload.net.model.BaseModel;
import com.valsaro.minebex.utils.AdsNewManager;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.GetNewAdsRequest;
import com.valsaro.minebex.utils.IntentLinkSpan;
import com.valsaro.minebex.utils.NewAdsModel;
import com.valsaro.minebex.utils.ad.AdRouter;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;
import com.valsaro.beishop.bdbase.sharenew.share.ShareTracker;
import com.makeramen.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 物流详情
 */
@TrackingConfig(name = "物流详情")
@Router(bundleName = "Core", value = {"bb/trade/shippment_check"}, isPublic = false, login = true)
public class ShipmentActivity extends BdBaseActivity implements View.OnClickListener {
    // Read from the intent extra "shipment_id" with a default of 0. In parseIntent any value above
    // 0 selects MODE_REQUEST_SHIPMENT, and 0 or a negative value selects MODE_REFUND_SHIPMENT.
    private int shipmentId;
    // Only parseIntent changes this field, and loadLogistics dispatches on it. Until an intent is
    // parsed it holds the regular-request mode.
    private int mode = MODE_REQUEST_SHIPMENT;
    private static final int MODE_REQUEST_SHIPMENT = 0;
    private static final int MODE_REFUND_SHIPMENT = 1;

    HBTopbar topBar;
    AutoLoadMoreListView loadMoreListView;
    ListView listView;

    ImageView productIcon;
    TextView productName;
    TextView currentPrice;
    TextView skuInfo;
    TextView productNum;

    // Tracking rows shared by reference with LogisticsAdapter. Each successful detail load clears
    // the list before refilling it, so rows from earlier responses never stay behind.
    List<ShipmentState> items = new ArrayList<>();
    // The promotion row in the header. onSuccess stores the scene type as this view's tag, and
    // onClick reads it back.
    View weChatPromotionItem;

    RoundedImageView weChatPromotionAvatar;
    ViewGroup topLogisticLayout;
    TextView topLogisticStatus;
    ImageView logisticsStatusImage;
    TextView weChatPromotionDesc;
    TextView weChatPromotionButton;
    TextView topNotice, topLogisticDesc;
    TextView tipsTitle, tipsSubTitle, tipsRight;
    private ImageView tipArrow;
    LinearLayout tipsLayout;

    // Built in onCreate and invoked after each load with the ShipmentDetail as objects[0]. It sets
    // the label, click action and visibility of complainButton, and it always returns null.
    VarargsInvoker complainBinder;
    // Set by the after-sale event handler and consumed once in onResume, which then issues a
    // refund-shipment request.
    private boolean pendingRefresh;
    // Fills or hides the receiver block from the ShipmentDetail passed as objects[0]. It always
    // returns null.
    VarargsInvoker receiverBinder;
    // Replaced from each successful detail before complainBinder runs. The complain button's
    // visibility and the phone option of the bottom dialog both read it.
    List<String> companyPhones;
    TextView complainButton;

    // Besides holding the running regular request, this field is checked by the phone option to
    // tell whether a fetch is still in progress.
    GetShipmentRequest shipmentRequest;
    private GetRefundShipmentRequest refundShipmentRequest;

    // True between onPostResume and onSaveInstanceState. It gates the promotion popup request and
    // is passed on to the popup dialog when it is shown.
    boolean resumed;

    BackToTopButton backToTopButton;

    GetNewAdsRequest adsRequest;

    private WeChatPromotionPopupRequest weChatPromotionRequest;

    // Next recommendation page to request. Each detail load resets it to 0, and each loaded page
    // sets it to page_num + 1.
    int recommendPage;
    // Comma-joined item ids of the ordered products, or null when none are present. Recommendation
    // requests are built from it.
    String shipmentIds;
    GetRecommendRequest recommendRequest;
    // Created lazily in getPageListener. The recommendation item transformer and recommendListener
    // both read it.
    ClampedPullRefreshAnalyse recommendTracker;
    // Inflated once in onCreate. recommendListener attaches it only when the server reports no
    // further pages.
    protected View footerView;

    PagerSlidingTabStrip tabStrip;
    ViewPagerAnalyzer viewPager;
    // Index of the last selected tab. onPageSelected compares against it so that re-selecting the
    // current tab does not reload.
    int currentTab = 0;
    String orderId;
    // Waybill number sent with the detail and press requests. It comes from the intent, is filled
    // from the response only when empty, and is replaced on a tab switch or by the after-sale
    // event.
    String outSid;
    private String orderItemId;
    private String company;
    // Refreshed from each detail before complainBinder runs. The bottom dialog's online-service
    // option opens it.
    String complainUrl;
    // Defaults to the first tab's company when empty. A tab switch replaces it, and
    // PressShipmentRequest sends it.
    String logisticsCompany;

    LogisticsAdapter adapter;

    TextView logisticsIdText;
    private TextView copyButton;
    TextView providerText;
    EmptyView emptyView;
    TextView emptyText;

    LinearLayout subscribeContainer;
    LinearLayout productsContainer;
    LinearLayout noticeContainer;
    LinearLayout adsContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The steps below must run in this order. Header views are looked up and binders built
        // before the header is attached. The header is added before setAdapter. parseIntent runs
        // before loadLogistics, because the mode and ids come from the intent.
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_logistics);

        viewPager = (ViewPagerAnalyzer) findViewById(R.id.vp_frame);
        viewPager.setThisViewPageAdapterBeforePageReady(true);
        Map<String, Object> addition = new HashMap<>();
        viewPager.setAdditionMap(addition);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.sliding_tab_strip);
        loadMoreListView = (AutoLoadMoreListView) findViewById(R.id.listview);
        // Pull-to-refresh is turned off, so the list only uses its auto load-more behaviour for
        // recommendation paging.
        loadMoreListView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView = loadMoreListView.getRefreshableView();
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        emptyView.showLoading();
        topBar = findViewById(R.id.top_bar);
        // Top-bar children are optional. The right child is resized only when present, and the
        // middle child is bolded only if it is a TextView, which keeps the casts from failing.
        if (topBar.findChild(Layout.RIGHT, 1) != null) {
            ((TextView) topBar.findChild(Layout.RIGHT, 1)).setTextSize(14);
        }
        if (topBar.findChild(Layout.MIDDLE, 1) instanceof TextView) {
            ((TextView) topBar.findChild(Layout.MIDDLE, 1)).getPaint().setFakeBoldText(true);
        }
        topBar.setDividerVisible(false);
        // Inflated without a parent because it becomes a ListView header further down. All views
        // found in it therefore scroll together with the tracking rows.
        View view = LayoutInflater.from(this).inflate(R.layout.shipment_detail_header, null, false);
        emptyText = (TextView) view.findViewById(R.id.tv_empty);
        topLogisticLayout = (ViewGroup) view.findViewById(R.id.ll_top_logistic);
        topLogisticStatus = (TextView) view.findViewById(R.id.tv_top_logistic_status);
        logisticsStatusImage = (ImageView) view.findViewById(R.id.logistics_status_image);

        logisticsIdText = (TextView) view.findViewById(R.id.tv_logistics_id);
        copyButton = (TextView) view.findViewById(R.id.tv_copy);
        providerText = (TextView) view.findViewById(R.id.tv_logistics_provider);
        productsContainer = (LinearLayout) view.findViewById(R.id.products_container);
        noticeContainer = (LinearLayout) view.findViewById(R.id.ll_shipment_tips);
        adsContainer = (LinearLayout) view.findViewById(R.id.ll_shipment_ads);
        complainButton = (TextView) view.findViewById(R.id.btn_logistics_complain);
        topLogisticDesc = (TextView) view.findViewById(R.id.tv_top_logistic_desc);

        weChatPromotionItem = view.findViewById(R.id.include_we_chat_promotion_item_info);
        weChatPromotionAvatar = view.findViewById(R.id.iv_we_chat_promotion_avatar);
        weChatPromotionDesc = view.findViewById(R.id.tv_we_chat_promotion_desc);
        weChatPromotionButton = view.findViewById(R.id.tv_we_chat_promotion_btn);
        topNotice = view.findViewById(R.id.tv_top_notice);
        tipsLayout = view.findViewById(R.id.ll_tips);
        tipsTitle = view.findViewById(R.id.tv_tips_tilte);
        tipsSubTitle = view.findViewById(R.id.tv_tips_sub_title);
        tipsRight = view.findViewById(R.id.tv_tips_right);
        tipArrow = view.findViewById(R.id.iv_tip_arrow);
        weChatPromotionItem.setOnClickListener(this);

        // There are two cases. If the detail offers ship-code modification, the button reads "修改"
        // and routes to modify_ship_code_url. Otherwise it keeps or takes the server label and
        // opens ShipmentBottomDialog, and it is hidden when neither a complain URL nor any phone
        // number exists.
        complainBinder = new VarargsInvoker() {
            @Override
            public Object[] invoke(Object... objects) {
                final ShipmentDetail detail = (ShipmentDetail) objects[0];
                if (detail.hasModifyShipCodeFeature()) {
                    complainButton.setText("修改");
                    complainButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HBRouter.open(v.getContext(), detail.modify_ship_code_url);
                        }
                    });
                } else {
                    // An empty server label leaves whatever text the button already shows.
                    if (!TextUtils.isEmpty(detail.mLogisticsComplain)) {
                        complainButton.setText(detail.mLogisticsComplain);
                    }
                    complainButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The dialog is handed the companyPhones and complainUrl values
                            // current at click time, not at bind time.
                            ShipmentBottomDialog dialog = new ShipmentBottomDialog(mContext, companyPhones, complainUrl, new ShipmentBottomDialog.Listener() {
                                @Override
                                public void onOnlineServiceClick() {
                                    // The online-service option opens complainUrl when it is
                                    // non-empty.
                                    if (!TextUtils.isEmpty(complainUrl)) {
                                        UrlRouter.open(ShipmentActivity.this,complainUrl,null);
                                    } else {
                                        com.dovar.dtoast.c.a(ShipmentActivity.this, "暂无在线客服，请稍后再试");
                                    }
                                }

                                @Override
                                public void onTelServiceClick() {
                                    // While a regular shipment request is still unfinished, this
                                    // option shows a notice instead of dialing. Only
                                    // shipmentRequest is checked here.
                                    if (shipmentRequest != null && !shipmentRequest.isFinished) {
                                        com.dovar.dtoast.c.a(mContext, getString(R.string.toast_shipment_fetching));
                                    } else if (companyPhones != null && !companyPhones.isEmpty()) {
                                        // A single number is dialed directly. Two or more open a
                                        // chooser titled with the provider text, and onPhoneChosen
                                        // maps the picked row back into companyPhones.
                                        if (companyPhones.size() == 1) {
                                            dialPhone(companyPhones.get(0));
                                        } else {
                                            HBDialog.Builder builder = new HBDialog.Builder(ShipmentActivity.this);
                                            String provider = providerText.getText().toString();
                                            HBDialog.Builder titledBuilder = builder.setTitle(getString(R.string.dialog_title_select_call, TextUtils.isEmpty(provider) ? "" : provider));
                                            ArrayAdapter<String> phoneAdapter = new ArrayAdapter<>(ShipmentActivity.this, android.R.layout.select_dialog_item, companyPhones);
                                            DialogInterface.OnClickListener phoneListener = (dialogInterface, i) -> onPhoneChosen(dialogInterface, i);
                                            // The adapter and item listener are written straight
                                            // into the builder's params before show.
                                            titledBuilder.params.adapter = phoneAdapter;
                                            titledBuilder.params.itemClickListener = phoneListener;
                                            titledBuilder.setCancelable(true).show();

                                        }
                                    } else {
                                        com.dovar.dtoast.c.a(mContext, getString(R.string.toast_shipment_lose));
                                    }
                                }
                            });
                            dialog.show();
                            // The click is tracked after the dialog is shown, with the page router
                            // and event name.
                            Map<String, Object> args = new HashMap<>();
                            args.put("router", "bb/trade/shippment_check");
                            args.put("e_name", "物流详情_物流客服按钮");
                            PageTracker.getInstance().trackGlobalEvent("event_click", args);
                        }
                    });
                    // The button is hidden only when the complain URL is empty and companyPhones
                    // is null or empty. companyPhones must therefore already hold the new
                    // response's value when this binder runs.
                    if (TextUtils.isEmpty(detail.mLogisticsComplainUrl) &&
                            (companyPhones == null || companyPhones.isEmpty())) {
                        complainButton.setVisibility(View.GONE);
                    } else {
                        complainButton.setVisibility(View.VISIBLE);
                    }
                }
                return null;
            }
        };

        // The receiver views are captured by receiverBinder, so they are looked up once here
        // rather than on every load.
        View receiverLayout = (View) CommonUtil.findViewByIdGeneric(view, R.id.rl_receiver_info);
        final TextView receiverTitle = (TextView) CommonUtil.findViewByIdGeneric(view, R.id.tv_receiver_title);
        final TextView receiverPhone = (TextView) CommonUtil.findViewByIdGeneric(view, R.id.tv_receiver_phone);
        final TextView receiverAddress = (TextView) CommonUtil.findViewByIdGeneric(view, R.id.tv_receiver_address);

        receiverBinder = new VarargsInvoker() {
            @Override
            public Object[] invoke(Object... objects) {
                final ShipmentDetail detail = (ShipmentDetail) objects[0];
                // A detail without receiver info hides the whole receiver block, so a reload
                // cannot leave stale receiver text visible.
                if (detail.mReceiverInfo != null) {
                    receiverLayout.setVisibility(View.VISIBLE);
                    receiverTitle.setText(detail.mReceiverInfo.title);
                    receiverPhone.setText(detail.mReceiverInfo.phone);
                    receiverAddress.setText(detail.mReceiverInfo.address);
                } else {
                    receiverLayout.setVisibility(View.GONE);
                }
                return null;
            }
        };

        subscribeContainer = (LinearLayout) view.findViewById(R.id.ll_subscribe_container);

        // The header must be added before setAdapter below. On older Android versions, adding a
        // header after an adapter is set throws.
        listView.addHeaderView(view);

        footerView = LayoutInflater.from(this).inflate(R.layout.recommend_footer, null, false);

        parseIntent(getIntent());

        // canLoadMore reads hasMore. onLoadMore starts a request only when none is running, so
        // repeated scroll triggers do not stack requests, and it asks for the page stored in
        // recommendPage.
        loadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                if (recommendRequest == null || recommendRequest.isFinish()) {
                    recommendRequest = GetRecommendRequest.ofInvalidLogistics(shipmentIds);
                    recommendRequest.setPageNum(recommendPage);
                    recommendRequest.setRequestListener(recommendListener);
                    ApiBlockChecker.checkBlocked(recommendRequest);
                }
            }
        });
        // recommendAdapter is set by a field initializer, which runs before onCreate, so it is
        // non-null when handed to the list adapter here.
        adapter = new LogisticsAdapter(this, items);
        adapter.recommendAdapter = recommendAdapter;
        // Each recommendation item is mapped to its exposure tag through recommendTracker, which
        // must already exist when items are bound.
        adapter.recommendAdapter.analyseListener = new ItemTransformer() {
            @Override
            public Object transform(Object item) {
                return recommendTracker.getItemTag(item);
            }
        };

        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        emptyView.showLoading();
        backToTopButton = (BackToTopButton) findViewById(R.id.back_top_btn);

        // The first load starts only after the adapter and empty view are in place, so
        // detailListener always has an adapter to update.
        loadLogistics();

        // Copies whatever the waybill text view currently shows, which is the mOutId of the last
        // successful load.
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyse("运单编号复制");
                String logisticId = logisticsIdText.getText().toString();
                CommonUtil.copyToClipboard(ShipmentActivity.this, logisticId, "运单编号");
                com.dovar.dtoast.c.a(mContext, "已复制运单编号");
            }
        });

        // A long press on the waybill row copies in the same way as the copy button. Returning
        // true consumes the event.
        findViewById(R.id.ll_logistics_id).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                analyse("运单编号复制");
                String logisticId = logisticsIdText.getText().toString();
                CommonUtil.copyToClipboard(ShipmentActivity.this, logisticId, "运单编号");
                com.dovar.dtoast.c.a(mContext, "已复制运单编号");
                return true;
            }
        });

        // The activity is registered so the two onEventMainThread overloads receive events.
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    // which is a row index in the chooser. The chooser adapter was built from the same
    // companyPhones list, so the index selects the matching number.
    private void onPhoneChosen(DialogInterface dialogInterface, int which) {
        dialPhone(companyPhones.get(which));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Cleared before state is saved, so no promotion popup request starts after that point.
        resumed = false;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        resumed = true;
    }

    @Override
    public void onClick(View view) {
        // Only the promotion row uses this listener. The event name differs between store-owner
        // users and buyers.
        if (view.getId() == R.id.include_we_chat_promotion_item_info) {
            analyse(LoginTypeManager.isBdUser() ? "店主端个销号布点点击" : "买家端个销号布点点击");

            // The tag is null when the last detail carried no promotion scene, and the click then
            // does nothing beyond tracking.
            Integer sceneType = (Integer) view.getTag();
            if (sceneType != null) {
                int scene = sceneType;
                // Skips the request when the activity is not resumed or an earlier popup request
                // is still running.
                if(resumed && !CommonUtil.isRunning(weChatPromotionRequest)){
                    weChatPromotionRequest = new WeChatPromotionPopupRequest(scene);
                    weChatPromotionRequest.setRequestListener(new ResultCallback<WeChatPromotionPopupModel>
                            () {
                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onSuccess(WeChatPromotionPopupModel result) {
                            // resumed is read when the response arrives, not when the click
                            // happened.
                            WeChatPromotionDialog.show(result, getSupportFragmentManager(), resumed);
                        }
                    });
                    addRequestToQueue(weChatPromotionRequest);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call. For
    // example, "95338" becomes the URI "tel:95338". Any exception, such as when no app can handle
    // the intent, is caught here.
    private void dialPhone(String tel) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(String.format("tel:%s", tel)));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ChatNavigator.startIntent(this, intent);
        } catch (Exception e) {
            com.dovar.dtoast.c.a(this, "未安装拨打电话的应用");
        }
    }

    // Copies productName's measured width to skuInfo. Measured width is only known after a layout
    // pass, which is why callers post this call.
    private void alignSkuWidth() {
        skuInfo.getLayoutParams().width = productName.getMeasuredWidth();
        skuInfo.requestLayout();
    }

    // Shared by both the regular and the refund-shipment request, so every UI update after a load
    // goes through this callback.
    private ResultCallback<ShipmentDetail> detailListener = new ResultCallback<ShipmentDetail>() {

        @Override
        public void onError(Exception e) {
            com.dovar.dtoast.c.a(mContext, getString(R.string.failed_on_fetch_shipment));
            // On failure the empty view offers a retry that reloads with the current mode and ids.
            emptyView.showLoadFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadLogistics();
                    emptyView.showLoading();
                }
            });
        }

        @Override
        public void onSuccess(final ShipmentDetail detail) {
            // The company is taken from the first tab only when none is known yet. The same rule
            // holds for outSid below, so ids from the intent or from a tab are never overwritten.
            if (!CommonUtil.isEmpty(detail.mLogisticsTabList) && TextUtils.isEmpty(logisticsCompany)) {
                logisticsCompany = detail.mLogisticsTabList.get(0).company;
            }
            if (TextUtils.isEmpty(outSid)) {
                outSid = detail.mOutId;
            }
            // initTabLayout returns immediately after its first run, so only the first response's
            // tab list builds tabs.
            ShipmentActivity.this.initTabLayout(detail.mLogisticsTabList);
            // Rows are cleared on every load. New rows are handed to the adapter only when
            // present, and the notifyDataSetChanged further down redraws either case.
            items.clear();
            if (detail.mDetail != null && !detail.mDetail.isEmpty()) {
                items.addAll(detail.mDetail);
                adapter.setItems(items);
            }

            // The slow-delivery dialog appears only when its presentation has a non-empty title.
            if (detail.mSlowLogPresentation != null) {
                SlowLogPresentation presentation = detail.mSlowLogPresentation;
                if (!TextUtils.isEmpty(presentation.title)) {
                    FragmentManager fm = getSupportFragmentManager();
                    SlowTipsRemindDialogFragment fragment = SlowTipsRemindDialogFragment.newInstance();
                    fragment.showWithPresentation(fm, presentation);
                }
            }

            // Product rows are rebuilt from scratch on each load.
            productsContainer.removeAllViews();
            if (detail != null && detail.mOrderItems != null) {
                for (ShipmentOrderItem item : detail.mOrderItems) {
                    View product = LayoutInflater.from(ShipmentActivity.this).inflate(R.layout.item_shipment_product_detail, productsContainer, false);

                    productIcon = (ImageView) product.findViewById(R.id.img_product_icon0);
                    productName = (TextView) product.findViewById(R.id.tv_product_name);
                    skuInfo = (TextView) product.findViewById(R.id.tv_sku_info);
                    productNum = (TextView) product.findViewById(R.id.tv_product_num);
                    currentPrice = (TextView) product.findViewById(R.id.tv_current_price);
                    ImageRequest iconRequest = ImageLoader.with(mContext).load(item.mImg);
                    iconRequest.imageType = 2;
                    iconRequest.into(productIcon);
                    productName.setText(item.mTitle);
                    skuInfo.setText(item.mSkuProperties);
                    productNum.setText(item.mNum);
                    // mPrice is in cents. For example, "1990" becomes 19.9, is formatted as
                    // "19.90" and then shown as "¥19.90". The decimal separator follows the
                    // default locale.
                    currentPrice.setText(String.format("¥%s", String.format(
                            Locale.getDefault(), "%.2f", CommonUtil.parseIntSafe(item.mPrice) / 100.0)));

                    productsContainer.addView(product);
                    productName.post(() -> {
                        alignSkuWidth();
                    });
                }
            }
            adapter.notifyDataSetChanged();
            logisticsIdText.setText(detail.mOutId);
            providerText.setText(detail.mCompany);
            // Assigned before complainBinder runs further down, because that binder decides the
            // button's visibility from this list.
            companyPhones = detail.mCompanyPhones;
            receiverBinder.invoke(detail);
            // With no tracking rows, the empty view is hidden and the inline text is shown.
            // Characters 19 to 25 of the resource string become a link span, so that string must
            // have at least 25 characters or setSpan throws.
            if (detail.mDetail == null || detail.mDetail.isEmpty()) {
                emptyView.showStateRes(-1,R.string.no_shipment_at_present,-1,-1,null);
                emptyView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(getResources().getText(R.string.no_shipment_at_present));
                Intent intent = RouteIntents.webviewIntent(ShipmentActivity.this);
                intent.putExtra("title", "快递查询");
                intent.putExtra("url", "http://m.kuaidi100.com");
                intent.putExtra("display_share", false);

                TextView textView = emptyText;
                SpannableString spannable = new SpannableString(textView.getText());
                spannable.setSpan(new IntentLinkSpan(intent), 19, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannable);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                emptyText.setBackgroundColor(Color.WHITE);
                // Tapping anywhere on the text also opens the same web view, with a bottom-entry
                // animation.
                emptyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(intent);
                        overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold);
                    }
                });
            }

            // Logistics notices take precedence over ads. If any exist they are shown and the ad
            // container is hidden; otherwise a fresh ad request is sent.
            if (detail.mLogisticsNotice != null && detail.mLogisticsNotice.size() > 0) {
                //有物流提示，顺带把广告覆盖掉
                noticeContainer.setVisibility(View.VISIBLE);
                noticeContainer.removeAllViews();
                SpannableStringBuilder textBuilder = new SpannableStringBuilder();
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#4990E2"));
                for (final LogisticsNotice notice : detail.mLogisticsNotice) {
                    // Notices with an empty mMassage are skipped and add no view.
                    if (TextUtils.isEmpty(notice.mMassage)) continue;
                    TextView text = (TextView) LayoutInflater.from(ShipmentActivity.this).inflate(R.layout.layout_logistics_notice, noticeContainer, false);
                    textBuilder.clear();
                    textBuilder.append(notice.mMassage);
                    if(!TextUtils.isEmpty(notice.mPressText)){
                        textBuilder.append(notice.mPressText);
                        // The color span covers only the appended press text. For example, a
                        // 10-character message followed by a 4-character press text gives the
                        // range [10, 14).
                        textBuilder.setSpan(span, notice.mMassage.length(), textBuilder.length(), Spannable.SPAN_MARK_POINT);
                        text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Uses the orderId, logisticsCompany and outSid current at click
                                // time. On a successful response it shows the server message and
                                // reloads the details.
                                PressShipmentRequest request = new PressShipmentRequest(orderId, logisticsCompany, outSid);
                                request.setRequestListener(new ResultCallback() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        BaseModel model = (BaseModel) result;
                                        if(model.isSuccess()){
                                            com.dovar.dtoast.c.a(mContext, model.mMessage);
                                            loadLogistics();
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                    }

                                    @Override
                                    public void onComplete() {
                                    }
                                });
                                addRequestToQueue(request);
                            }
                        });

                    }
                    text.setText(textBuilder);
                    noticeContainer.addView(text);
                }
                adsContainer.setVisibility(View.GONE);
            } else {
                // An unfinished earlier ad request is finished before a new one replaces it.
                if (adsRequest != null && !adsRequest.isFinish()) {
                    adsRequest.finish();
                }
                adsRequest = new GetNewAdsRequest();
                AdsNewManager.AdsType type = AdsNewManager.AdsType.SHINPPING_TOP_BANNERS;
                // The ad request asks only for the shipping top-banner type.
                adsRequest.adTypeIds.clear();
                adsRequest.adTypeIds.add(type.getId());

                adsRequest.setRequestListener(adsListener);
                addRequestToQueue(adsRequest);
            }

            // Set before complainBinder is invoked, because its bottom dialog reads this field.
            complainUrl = detail.mLogisticsComplainUrl;
            complainBinder.invoke(detail);

            ShipmentSubscribeWechat wechat = detail.mSubscribeWechat;
            if (wechat != null) {
                subscribeContainer.removeAllViews();
                if (wechat.mShareLines != null && !wechat.mShareLines.isEmpty()) {
                    // The container is cleared first, so each reload shows a single set of lines
                    // and a single share button.
                    for (ShipmentSubscribeWechat.Line line : wechat.mShareLines) {
                        View lineView = LayoutInflater.from(ShipmentActivity.this).inflate(R.layout.trade_shipment_subscribe_line, subscribeContainer, false);
                        TextView title = (TextView) lineView.findViewById(R.id.title);
                        TextView content = (TextView) lineView.findViewById(R.id.content);
                        ImageView icon = (ImageView) lineView.findViewById(R.id.icon);

                        title.setText(line.title);
                        content.setText(line.content);
                        ImageLoader.with(ShipmentActivity.this).load(line.icon).into(icon);
                        subscribeContainer.addView(lineView);
                    }
                }
                // The share button is added when either its text or its icon is present. inflate
                // with attachToRoot true returns the container itself, so the lookups below search
                // subscribeContainer.
                if (wechat.mShareBtnText != null || wechat.mShareBtnIcon != null) {
                    View shareView = LayoutInflater.from(ShipmentActivity.this).inflate(R.layout.trade_shipment_subscribe_share, subscribeContainer, true);
                    ((TextView) shareView.findViewById(R.id.tv_share)).setText(wechat.mShareBtnText);
                    ImageView shareIcon = ((ImageView) shareView.findViewById(R.id.iv_share));
                    ImageLoader.with(ShipmentActivity.this).load(wechat.mShareBtnIcon).into(shareIcon);
                    shareView.findViewById(R.id.ll_share_button).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            analyse("发送二维码");
                            // The loading dialog started here is dismissed in onResume when the
                            // user returns from sharing.
                            showLoadingDialog("加载中", true);
                            ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder();
                            builder.imageUrl = wechat.mShareImageUrl;
                            builder.localOnly = true;
                            builder.showDialog = false;
                            builder.build().dispatchShare(ShipmentActivity.this, 2, 0, null);
                        }
                    });
                }
                subscribeContainer.setVisibility(View.VISIBLE);
            } else {
                subscribeContainer.setVisibility(View.GONE);
            }
            // Rebuilt on each load. For example, items with ids "11", "" and "12" give ",11,12",
            // and substring(1) drops the leading comma to give "11,12". No ids at all leaves the
            // field null.
            shipmentIds = null;
            StringBuilder builder = new StringBuilder();
            if(detail != null && detail.mOrderItems != null){
                for(ShipmentOrderItem item : detail.mOrderItems){
                    if(!TextUtils.isEmpty(item.mIid)){
                        builder.append(",").append(item.mIid);
                    }
                }
                if(!TextUtils.isEmpty(builder)){
                    shipmentIds = builder.substring(1);
                }
            }
            // Recommendations load only when mSubSource is not "self". Paging is then reset to
            // page 0 with hasMore true, and a request starts only if none is running.
            if (!"self".equals(detail.mSubSource)) {
                recommendPage = 0;
                hasMore = true;
                if (recommendRequest == null || recommendRequest.isFinish()) {
                    recommendRequest = GetRecommendRequest.ofInvalidLogistics(shipmentIds);
                    recommendRequest.setPageNum(recommendPage);
                    recommendRequest.setRequestListener(recommendListener);
                    ApiBlockChecker.checkBlocked(recommendRequest);
                }
            }

            CustomInfo weChatPromotionInfo = detail.mWeChatPromotionHint;
            // The promotion row is shown only when the hint exists and isShow is true. Its scene
            // type goes into the view tag for onClick.
            if (weChatPromotionInfo != null && weChatPromotionInfo.isShow) {
                weChatPromotionItem.setVisibility(View.VISIBLE);
                ImageRequest rq = ImageLoader.with(ShipmentActivity.this).load(weChatPromotionInfo.customerAvatar);
                rq.imageType = 2;
                rq.placeholderRes = -2147483646;
                rq.into(weChatPromotionAvatar);
                weChatPromotionDesc.setText(weChatPromotionInfo.customDesc);
                weChatPromotionButton.setText(weChatPromotionInfo.buttonDesc);
                weChatPromotionItem.setTag(weChatPromotionInfo.sceneType);
            } else {
                weChatPromotionItem.setVisibility(View.GONE);
            }

            // The status row and the status image are toggled independently, each by whether its
            // own field is empty.
            if (!TextUtils.isEmpty(detail.logisticsStatusText)) {
                topLogisticLayout.setVisibility(View.VISIBLE);
                topLogisticStatus.setText(detail.logisticsStatusText);
            } else {
                topLogisticLayout.setVisibility(View.GONE);
            }


            if (!TextUtils.isEmpty(detail.logisticsStatusImage)) {
                logisticsStatusImage.setVisibility(View.VISIBLE);
                ImageLoader.with(mContext).load(detail.logisticsStatusImage).into(logisticsStatusImage);
            } else {
                logisticsStatusImage.setVisibility(View.GONE);
            }

            ShipmentDetail.TopNotice topNoticeInfo = detail.mTopNotice;
            if (topNoticeInfo != null && !TextUtils.isEmpty(topNoticeInfo.msg)) {
                topNotice.setVisibility(View.VISIBLE);
                topNotice.setText(topNoticeInfo.msg);
            }

            // The slow-delivery tips block is shown only when a title exists. Empty subtitle or
            // status text leaves those views' earlier text, while the bottom description toggles
            // its own visibility.
            if (detail.mSlowNotice != null && !TextUtils.isEmpty(detail.mSlowNotice.title)) {
                tipsLayout.setVisibility(View.VISIBLE);
                String title = detail.mSlowNotice.title;
                String subTitle = detail.mSlowNotice.subTitle;
                String tipsRightStr = detail.mSlowNotice.statusText;
                String bottomDesc = detail.mSlowNotice.desc;
                if (!TextUtils.isEmpty(title)) {
                    tipsTitle.setText(title);
                }
                if (!TextUtils.isEmpty(subTitle)) {
                    tipsSubTitle.setText(subTitle);
                }

                if (!TextUtils.isEmpty(tipsRightStr)) {
                    tipsRight.setText(tipsRightStr);
                }
                if (!TextUtils.isEmpty(bottomDesc)) {
                    topLogisticDesc.setVisibility(View.VISIBLE);
                    topLogisticDesc.setText(bottomDesc);
                } else {
                    topLogisticDesc.setVisibility(View.GONE);
                }

                // The click opens the target only when it is non-empty. It reads from the detail
                // captured for this load.
                tipsLayout.setOnClickListener(v -> {
                    if (!TextUtils.isEmpty(detail.mSlowNotice.target)) {
                        UrlRouter.open(ShipmentActivity.this, detail.mSlowNotice.target, null);
                    }
                });
            } else {
                tipsLayout.setVisibility(View.GONE);
            }
            // The back-to-top button is configured with the number of tracking rows from this
            // load.
            backToTopButton.setup(loadMoreListView, items.size());

            // With a share target, the top bar offers "通知收件人". Otherwise a blank subtitle with a
            // no-op listener replaces any earlier one.
            if (detail.shareTarget != null) {
                topBar.setRightSubTitle("通知收件人", v -> shareToWeChat(detail, v));
            } else {
                topBar.setRightSubTitle(" ", ShipmentActivity::onEmptyClick);
            }
        }

        // Shares the detail's target to the weixin platform and records a page-start event with
        // the page router.
        private void shareToWeChat(ShipmentDetail detail, View v) {
            {
                SharePlatform platform = new SharePlatform();
                platform.platform = "weixin";
                platform.target = detail.shareTarget;
                ShareTracker.share(mContext, platform);

                Map<String, Object> args = new HashMap<>();
                args.put("router", "bb/trade/shippment_check");
                AnalyseManager2.getTracker().onPageStartWithParams("通知收件人点击", args);
            }
        }


        @Override
        public void onComplete() {

        }
    };

    // Fills the ad container from the shipping top banners. An empty or missing list leaves the
    // container unchanged.
    ResultCallback<NewAdsModel> adsListener = new ResultCallback<NewAdsModel>() {
        @Override
        public void onError(Exception e) {
        }

        @Override
        public void onSuccess(final NewAdsModel response) {
            if (response != null && response.shippingTopBanners != null && !response.shippingTopBanners.isEmpty()) {
                List<Ads> ads = response.shippingTopBanners;
                adsContainer.removeAllViews();
                for (final Ads ad : ads) {
                    ImageView imageView = new ImageView(ShipmentActivity.this);

                    // For example, on a 1080-pixel screen a 750x200 ad gets 1080*200/750 = 288
                    // pixels. The fallback gives 1080*100/640 = 168, because integer division
                    // drops the fraction.
                    int screenWidth = CommonUtil.getScreenWidth(ShipmentActivity.this);
                    // width or height may be 0: fall back to a 640:100 ratio instead of dividing by zero
                    int height = ad.width != 0 && ad.height != 0 ? screenWidth * ad.height / ad.width : screenWidth * 100 / 640;
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                    ImageLoader.with(ShipmentActivity.this).load(ad.img).into(imageView);
                    adsContainer.addView(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AdRouter.open(ad, ShipmentActivity.this);
                        }
                    });
                    // Exposure is tracked once per ad each time the banners are bound, both to the
                    // analytics tracker and to the real-time log.
                    Map<String, Object> args = new HashMap<>();
                    args.put("router", "bb/trade/shippment_check");
                    args.put("rid", ad.rid);
                    args.put("sid", ad.sid);
                    args.put("title", ad.title);
                    args.put("e_name", ad.e_name);
                    args.put("url", ad.target);
                    args.put("item_track_data", ad.item_track_data);
                    args.put("page_track_data", ad.page_track_data);
                    AnalyseManager2.getTracker().onEventWithParams("ad_show", args);
                    RtLogTracker.InstanceHolder.getInstance().track("ad_show", ad.item_track_data);
                }
                adsContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onComplete() {

        }
    };



    // A placeholder page one pixel tall. The pager only drives the tab strip, while the tracking
    // content stays in the shared list.
    public static class EmptyFragment extends BaseFragment{

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View emptyView = new View(getContext());
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1));
            return emptyView;
        }
    }

    // Once set, tabs are never rebuilt, even if later responses carry a different tab list.
    boolean tabsInitialized = false;
    private void initTabLayout(final List<ShipmentDetail.LogisticsTab> list) {
        if (tabsInitialized) {
            return;
        }
        // Tabs appear only for more than one parcel. With four or fewer, the tabs expand to fill
        // the strip width.
        if(list != null &&  list.size() > 1){
            tabStrip.setVisibility(View.VISIBLE);
            tabStrip.setTextColor(getResources().getColor(R.color.color_3d3d3d));
            if (list.size() <= 4) {
                tabStrip.setShouldExpand(true);
            }
            LogisticsTabAdapter tabAdapter = new LogisticsTabAdapter(getSupportFragmentManager(), list);
            viewPager.setAdapter(tabAdapter);
            tabStrip.setViewPager(viewPager);
            tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Switching to a different tab loads that parcel: it takes the tab's waybill
                    // and company, scrolls to the top and reloads. currentTab is updated in both
                    // branches.
                    if(position != currentTab){
                        outSid = list.get(position).out_sid;
                        logisticsCompany = list.get(position).company;
                        emptyView.showLoading();
                        listView.setSelection(0);
                        loadLogistics();
                    }
                    currentTab = position;
                }
            });
        } else {
            tabStrip.setVisibility(View.GONE);
        }
        tabsInitialized = true;
    }
    
    // Titles come from the tab list and every page is an EmptyFragment, so the page count equals
    // the number of parcels.
    static final class LogisticsTabAdapter extends BaseFragmentStateAdapter {
        private List<ShipmentDetail.LogisticsTab> tabs;
        LogisticsTabAdapter(FragmentManager fm, List<ShipmentDetail.LogisticsTab> tabs) {
            super(fm);
            this.tabs = tabs;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).title;
        }

        @Override
        public Fragment getItem(int position) {
            return new EmptyFragment();
        }

        @Override
        public int getCount() {
            return tabs.size();
        }
    }

    RecommendAdapter recommendAdapter = new RecommendAdapter(this);
    // Read by the load-more helper. It is set true when details load, replaced by each page's
    // hasMore, and set false on error.
    public boolean hasMore = false;
    private ResultCallback<RecommendResult> recommendListener = new ResultCallback<RecommendResult>() {

        @Override
        public void onSuccess(RecommendResult model) {
            RecommendData recData = new RecommendData();
            recData.update(model);
            // Pages after the first are appended with addItemNonNull and marked with false. Page 0
            // goes through addItem and is marked with true.
            if (model.page_num > 0) {
                recommendTracker.markItems(false, recData.pageTrackData, recData.recList);
                recommendAdapter.addItemNonNull(recData);
            } else {
                recommendTracker.markItems(true, recData.pageTrackData, recData.recList);
                recommendAdapter.addItem(recData);
            }
            // The tracker's range runs from the first recommendation position, just after the
            // shipment rows, to that position plus the recommendation count.
            int start = adapter.getShipmentCount();
            if (recommendTracker != null) {
                recommendTracker.setRange(start, start + adapter.recommendAdapter.getCount());
            }
            hasMore = model.hasMore;
            recommendPage = model.page_num + 1;
            // The footer is removed before it is added, so it is never attached twice and appears
            // only after the last page.
            if (!hasMore) {
                listView.removeFooterView(footerView);
                listView.addFooterView(footerView);
            } else {
                listView.removeFooterView(footerView);
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            // On failure, paging stops, the list is told the load failed, and the footer is
            // removed.
            handleException(e);
            hasMore = false;
            loadMoreListView.onLoadMoreFailed();
            listView.removeFooterView(footerView);
        }

        @Override
        public void onComplete() {
            loadMoreListView.onLoadMoreCompleted();
        }
    };

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);
        emptyView.showLoading();
        loadLogistics();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the loading dialog left open by the share button.
        dismissLoadingDialog();

        // The refund-shipment request is sent here whatever the current mode is.
        if(pendingRefresh) {
            pendingRefresh = false;
            requestRefundShipment();
        }
    }

    // Reads the event name through the invoker. On "AfterSaleShipmentActivity_Success" it stores
    // the new waybill and company for the refresh in onResume. Any exception from the invoker or
    // the casts is caught and the event is ignored.
    public void onEventMainThread(VarargsInvoker invoker) {
        try {
            String event = (String) invoker.invoke("event")[0];
            if(TextUtils.equals(event,"AfterSaleShipmentActivity_Success")) {
                //运单号已提交，下次回到页面时刷新
                pendingRefresh = true;
                outSid = (String) invoker.invoke("outsid")[0];
                company = (String) invoker.invoke("company")[0];
            }
        } catch (Exception e) {}
    }

    private void parseIntent(Intent intent) {
        // A null intent leaves every field as it was.
        if (intent == null) return;
        shipmentId = HBRouter.getInt(intent.getExtras(), "shipment_id", 0);
        orderId = HBRouter.getString(intent.getExtras(), "oid");
        // Missing string extras become "", so request setters never receive null ids.
        if (orderId == null) orderId = "";
        orderItemId = HBRouter.getString(intent.getExtras(), "oiid");
        if (orderItemId == null) orderItemId = "";
        outSid = HBRouter.getString(intent.getExtras(), "out_sid");
        if (outSid == null) outSid = "";
        company = HBRouter.getString(intent.getExtras(), "company");
        if (company == null) company = "";

        // For example, a missing "shipment_id" reads as 0 and selects refund mode.
        if (shipmentId > 0) {
            mode = MODE_REQUEST_SHIPMENT;
        } else {
            mode = MODE_REFUND_SHIPMENT;
        }
    }

    // Both branches report to detailListener, so callers need not know the mode.
    private void loadLogistics(){
        if(mode == MODE_REQUEST_SHIPMENT){
            requestShipment();
        }else{
            requestRefundShipment();
        }
    }

    private void requestRefundShipment() {
        // An unfinished earlier request is finished before being replaced. The refund request
        // sends company, oid, oiid and outSid.
        if (refundShipmentRequest != null && !refundShipmentRequest.isFinished) {
            refundShipmentRequest.finish();
        }
        refundShipmentRequest = new GetRefundShipmentRequest();
        refundShipmentRequest.setCompany(company);
        refundShipmentRequest.setOid(orderId);
        refundShipmentRequest.setOiid(orderItemId);
        refundShipmentRequest.setOutSid(outSid);
        refundShipmentRequest.setRequestListener(detailListener);
        ApiBlockChecker.checkBlocked(refundShipmentRequest);
    }

    private void requestShipment() {
        // The same replacement pattern as the refund request, but sending shipmentId, oid and
        // outSid.
        if (shipmentRequest != null && !shipmentRequest.isFinished) {
            shipmentRequest.finish();
        }
        shipmentRequest = new GetShipmentRequest();
        shipmentRequest.setShipmentId(shipmentId);
        shipmentRequest.setOid(orderId);
        shipmentRequest.setOutSid(outSid);
        shipmentRequest.setRequestListener(detailListener);
        ApiBlockChecker.checkBlocked(shipmentRequest);
    }

    // A no-op listener used with the blank top-bar subtitle.
    private static void onEmptyClick(View view) {

    }
    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> listeners = new ArrayList<PageListener>();
        if(recommendTracker == null){
            recommendTracker = new ClampedPullRefreshAnalyse(loadMoreListView, "2");
            Map<String, Object> args = new HashMap<>();
            args.put("e_name", "推荐商品_曝光");
            args.put("router", "bb/trade/shippment_check");
            recommendTracker.extraParams = args;

        }
        listeners.add(recommendTracker);
        return listeners;
    }

    // An EmptyMarker event scrolls the list back to the first row once the list exists.
    public void onEventMainThread(EmptyMarker marker) {
        if (listView != null) {
            listView.setSelection(0);
        }
    }
}
