/*
 * Shows the details of one order. onCreate builds a hot-plug component and hands it to
 * OrderDetailPresenter, which loads the data and calls back through the OrderDetailView methods. A
 * wrapper adapter puts the detail cells first and the recommended products after them. setFooter
 * turns the footer JSON into a bottom button bar, with a "更多" popup for overflow buttons and an
 * optional group or after-sale countdown. bindButtonAction sends each button click to a branch
 * chosen by the ClickEvent subtype. EventBus events call refresh, and onDestroy unregisters from
 * EventBus and cancels the timers.
 */
package com.valsaro.minebex.order.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbview.dialog.HBDialog;
import com.minebex.common.analyse.AnalyseManager2;
import com.minebex.common.share.util.ShareConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.ListExposureTracker2;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.analyse.superclass.ItemTransformer;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.dialog.OrderBagDialog;
import com.valsaro.minebex.dialog.TradeCancelDialog;
import com.valsaro.minebex.dialog.WeChatPromotionDialog;
import com.valsaro.minebex.model2.CountHolder;
import com.valsaro.minebex.model2.IndexHolder2;
import com.valsaro.minebex.model2.MessageHolder;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.hbhotplugui.HotPlugComponent;
import com.valsaro.minebex.hbhotplugui.adapter.HotPlugAdapter;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ApiClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.clickevent.UnknownClickEvent;
import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents;
import com.valsaro.minebex.hbhotplugui.utils.JsonUtils;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.SubscribeInfoModel;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.order.OrderBag;
import com.valsaro.minebex.order.adapter.AdapterWrapper;
import com.valsaro.minebex.order.adapter.CancelReasonAdapter;
import com.valsaro.minebex.order.dialog.CancelOrderDialog;
import com.valsaro.minebex.order.hotpotui.convert.CommonCellConverter;
import com.valsaro.minebex.order.hotpotui.convert.ConvertFlags;
import com.valsaro.minebex.order.hotpotui.convert.DetailHolderRegistrar;
import com.valsaro.minebex.order.hotpotui.detail.clickevent.NoOpClickEvent;
import com.valsaro.minebex.order.hotpotui.detail.clickevent.QuietClickEvent;
import com.valsaro.minebex.order.hotpotui.detail.clickevent.SilentClickEvent;
import com.valsaro.minebex.order.model.OrderButton;
import com.valsaro.minebex.order.model.OrderButtonData;
import com.valsaro.minebex.order.model.OrderReturnApply;
import com.valsaro.minebex.order.model.OrderReturnReason;
import com.valsaro.minebex.order.model.OrderReturnReasonList;
import com.valsaro.minebex.order.model.OrderSwitchModel;
import com.valsaro.minebex.order.model.TurnBackReason;
import com.valsaro.minebex.order.model.TurnBackReasonList;
import com.valsaro.minebex.order.model.WeChatPromotionPopupModel;
import com.valsaro.minebex.order.params.CancelOrderParams;
import com.valsaro.minebex.order.params.ClickHandlerHolder;
import com.valsaro.minebex.order.request.GetTurnBackReasonRequest;
import com.valsaro.minebex.order.request.OrderReturnApplyRequest;
import com.valsaro.minebex.order.request.OrderReturnReasonGetRequest;
import com.valsaro.minebex.order.request.TurnBackTradeRequest;
import com.valsaro.minebex.order.request.WeChatPromotionPopupRequest;
import com.valsaro.minebex.recommend.adapter.RecommendAdapter;
import com.valsaro.minebex.recommend.model.RecommendData;
import com.valsaro.minebex.share.WechatShare;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.CountDownTimer2;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.OrderBadgeCache;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.TradeBuyMoreHelper;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.event.ClosePanelEvent;
import com.valsaro.beishop.bdbase.event.UpdateCartEvent;
import com.valsaro.beishop.bdbase.model.BdMessageBadge;
import com.valsaro.beishop.bdbase.request.GetBeidianMessageBadgeRequest;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import pl.droidsonroids.gif.GifImageView;

/**
 * 订单详情fragment
 */
@TrackingConfig(name = "订单详情",tracked = true)
public class OrderDetailFragment extends BaseFragment implements OrderDetailPresenter.OrderDetailView {

    /**
     * Order id read from the "oid" argument, defaulting to "". It is sent with every detail load
     * and with the return-apply request.
     */
    String oid;
    /**
     * Built once in onCreate. The same instance is passed to both the presenter and the
     * HotPlugAdapter, so both work on the same cell component.
     */
    private HotPlugComponent hotPotUi;
    /**
     * Built on the first header-button click and reused afterwards. Its text comes from
     * subscribeInfo as it was at that first build.
     */
    HBDialog subscribeDialog;
    /**
     * Two adapters in one list: adapter.adapter holds the hot-plug detail cells and
     * adapter.nextAdapter holds the recommendations. showItems fills the first and showRecommend
     * fills the second.
     */
    private AdapterWrapper adapter;

    private LinearLayout headerContainer;//顶部
    private CircleImageView headerIcon;
    private TextView headerDesc, headerButton;

    /**
     * footerView is inflated without a parent, so setLoadState and showError can attach it to the
     * list and remove it again. bagView is only inflated when the fragment root is a
     * RelativeLayout.
     */
    private View footerView, bagView;
    private LinearLayout footerContainer;
    private TextView groupDescView;
    private GifImageView bagImage;

    /**
     * The pull-to-refresh wrapper; listView is its inner refreshable ListView, which receives the
     * adapter, the empty view and the footer.
     */
    private AutoLoadMoreListView loadMoreListView;
    private ListView listView;
    /**
     * emptyView shows loading and load-failed states. It is also set as the list's empty view, so
     * it appears whenever the adapter has no rows.
     */
    private EmptyView emptyView, secondaryEmptyView;
    /**
     * Bottom action bar that contains footerContainer. setFooter and addFooterButtons hide it when
     * there is no footer, no buttons, or only a WeChat-share button on a device without WeChat.
     */
    private RelativeLayout handleLayout;

    /**
     * Static, so all instances share it, and MessageHandler can read it even though it holds no
     * fragment reference. onCreate sets it to false and onDestroy sets it to true; while it is
     * true the button countdown messages stop rescheduling.
     */
    private static boolean isDestroyed;
    /**
     * Each timer is cancelled before setFooter builds a new footer, so an old countdown never
     * keeps writing into groupDescView.
     */
    private ReviewCountDown countDownTimer;
    private GroupCountDown groupCountDownTimer;
    /**
     * Runs the per-second countdown text on footer buttons; addFooterButtons starts each chain
     * with message code 1000.
     */
    private MessageHandler handler = new MessageHandler();
    /**
     * True between onResume and onSaveInstanceState. It gates the WeChat promotion request and is
     * passed to WeChatPromotionDialog.show.
     */
    boolean resumed;

    /**
     * Return-reason dialog. It is set to null when closed through its cancel button or after a
     * successful return apply, so a later reason load builds a fresh one.
     */
    Dialog refundDialog;
    /**
     * reason_id of the reason chosen most recently in the refund dialog; it is written just before
     * the apply request is sent.
     */
    int selectedReasonId = 0;
    /**
     * Created in getPageListener. The recommend ItemTransformer and showRecommend both read it, so
     * they rely on getPageListener having run first.
     */
    private ListExposureTracker2 exposureTracker;
    /**
     * The "oid" param of the latest turn_back click. The reason and cancel requests read it when
     * they fire, so a newer turn_back click changes which order they target.
     */
    String turnBackOid;

    private BackToTopButton backToTopButton;
    OrderDetailPresenter presenter;
    /**
     * Kept so onEventMainThread(CountHolder) can skip sending a new popup request while this one
     * is still running.
     */
    private WeChatPromotionPopupRequest promotionRequest;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments must return a bundle: it is read without a null check, so the fragment has
        // to be created with arguments.
        Bundle b = getArguments();
        boolean isComeFromChat = b.getBoolean("comefrom_chat", false);
        oid = b.getString("oid", "");

        // Resets the shared static flag, so countdown messages for this instance are not dropped
        // because an earlier instance was destroyed.
        isDestroyed = false;
        // The component is only built when none exists. ConvertFlags.enabled records whether the
        // page was opened from chat, using "comefrom_chat", which defaults to false.
        if (hotPotUi == null) {
            HotPlugComponent.Builder builder = new HotPlugComponent.Builder();
            builder.provider = new CommonCellConverter();
            ConvertFlags flags = new ConvertFlags();
            flags.enabled = isComeFromChat;
            builder.renderer = flags;
            builder.initializer = new DetailHolderRegistrar();
            hotPotUi = builder.build();
        }
        // The presenter takes both this view and the component, so it can push converted cells
        // back through showItems.
        presenter = new OrderDetailPresenter(this, hotPotUi);
        HotPlugAdapter hAdapter = new HotPlugAdapter(hotPotUi, null);
        adapter = new AdapterWrapper(getActivity());
        adapter.adapter = hAdapter;
        adapter.nextAdapter = new RecommendAdapter(getActivity());
        // Each recommended item's analytics tag comes from the exposure tracker, so click and
        // exposure reporting use the same tag.
        adapter.nextAdapter.analyseListener = new ItemTransformer() {
            @Override
            public Object transform(Object point) {
                return exposureTracker.getItemTag(point);
            }
        };

        // Registration makes the onEventMainThread handlers below live; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // secondaryEmptyView is created here, while the list uses emptyView from the layout as its
        // empty view.
        footerView = inflater.inflate(R.layout.recommend_footer, null, false);
        secondaryEmptyView = new EmptyView(getActivity());

        mFragmentView = inflater.inflate(R.layout.hotplug_common_layout, container, false);
        if (mFragmentView instanceof RelativeLayout) {
            // With attachToRoot true, inflate returns the root itself, so bagView is mFragmentView
            // and the bag image is found anywhere under the root.
            bagView = inflater.inflate(R.layout.order_item_order_bag, (RelativeLayout) mFragmentView, true);
            bagImage = (GifImageView) bagView.findViewById(R.id.iv_order_bag);
            // Stays hidden until setLoadState case 1 finds a bag on the presenter.
            bagImage.setVisibility(View.GONE);
        }
        handleLayout = (RelativeLayout) mFragmentView.findViewById(R.id.rl_order_handle);
        footerContainer = (LinearLayout) mFragmentView.findViewById(R.id.ll_detail_footer_container);
        groupDescView = (TextView) mFragmentView.findViewById(R.id.tv_group_desc);

        loadMoreListView = (AutoLoadMoreListView) findViewById(R.id.list_lv);
        emptyView = (EmptyView) findViewById(R.id.list_empty_view);
        backToTopButton = (BackToTopButton) findViewById(R.id.back_top_btn);

        return mFragmentView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pull-to-refresh is disabled, so only the load-more helper drives paging; full reloads go
        // through refresh.
        loadMoreListView.setMode(PullToRefreshBase.Mode.DISABLED);
        loadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return presenter.hasMore;
            }
            @Override
            public void onLoadMore() {
                presenter.loadRecommend(presenter.recommendPage);
            }
        });

        listView = loadMoreListView.getRefreshableView();
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        // The first detail load uses index -1, the same value that every refresh uses except the
        // IndexHolder2 handler.
        refresh(-1);

        //获取header
        headerContainer = (LinearLayout) findViewById(R.id.header_container);
        //获取header上的button
        headerButton = (TextView) findViewById(R.id.tv_header_btn);
        //获取header的desc
        headerDesc = (TextView) findViewById(R.id.tv_header_desc);
        //获取header上的icon
        headerIcon = (CircleImageView) findViewById(R.id.iv_header_icon);
        // Logs the click, builds the subscribe dialog on first use, then shows it. Later clicks
        // only show the cached dialog.
        headerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("router", "bb/trade/order_detail");
                analyse("订单详情_公众号布点_弹窗按钮点击", params);
                // subscribeInfo must already be set by setSubscribeInfo, because the dialog body
                // reads it. The header button is only shown after that call.
                if (subscribeDialog == null) {
                    // 弹出的dialog
                    final View contentView = LayoutInflater.from(MinebexApp.getApplication()).inflate(R.layout.dialog_show_subscribe_info, null, false);
                    subscribeContent = (TextView) contentView.findViewById(R.id.tv_content);
                    dialogClose = (ImageView) contentView.findViewById(R.id.dialog_close);
                    wechatButton = (TextView) contentView.findViewById(R.id.btn_go_to_wechat);
                    dialogClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            subscribeDialog.cancel();
                        }
                    });
                    wechatButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Copies the subscribe keyword to the clipboard before trying to open
                            // WeChat with the app id from ShareConfig. The dialog is only
                            // cancelled when openWXApp reports success.
                            CommonUtil.copyToClipboard(MinebexApp.getApplication(), subscribeInfo.getKey_word(), "");
                            Map<String, String> params = new HashMap<>();
                            params.put("router", "bb/trade/order_detail");
                            analyse("订单详情_公众号布点_弹窗按钮点击", params);
                            IWXAPI api = WXAPIFactory.createWXAPI(MinebexApp.getApplication(), ShareConfig.getInstance().wxAppId);
                            if (!api.openWXApp()) {
                                com.dovar.dtoast.c.a(getActivity(), "您还没有安装微信！");
                            } else {
                                subscribeDialog.cancel();
                            }
                        }
                    });
                    // Joins the content lines with "\n" and no trailing newline; for example
                    // ["a","b","c"] becomes "a\nb\nc". An empty list leaves the text view as the
                    // layout defines it.
                    StringBuilder contentString = new StringBuilder();
                    List<String> content = subscribeInfo.getContent();
                    if (content.size() != 0) {
                        for (int i = 0; i < content.size(); i++) {
                            if (i != content.size() - 1) {
                                contentString.append(content.get(i) + "\n");
                            } else {
                                contentString.append(content.get(i));
                            }
                        }
                        subscribeContent.setText(contentString);
                    }

                    // The dialog is built from the inflated content view and kept in
                    // subscribeDialog for reuse.
                    HBDialog.Builder builder = new HBDialog.Builder(getContext());
                    builder.setView(contentView);
                    subscribeDialog = builder.create();
                }
                subscribeDialog.show();

            }
        });
    }

    /**
     * Queued button-countdown messages are not removed. They end at their next tick because the
     * handler sees isDestroyed and does not reschedule.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        isDestroyed = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (groupCountDownTimer != null) {
            groupCountDownTimer.cancel();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Cleared before state is saved, because fragment transactions are not allowed after that
        // point. The flag keeps the promotion popup from being requested until onResume sets it
        // again.
        resumed = false;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * Shows the loading state first, then asks the presenter for the detail. The result comes back
     * through showItems, setLoadState, setFooter and the other view methods.
     */
    private void refresh(int indexCode) {
        emptyView.showLoading();
        presenter.loadOrderDetail(oid, indexCode);
    }

    @Override
    public final void showItems(List<ItemCell> list) {
        // Only a HotPlugAdapter can take cells. notifyDataSetChanged goes to the wrapper so the
        // combined list redraws, including the recommendations after the cells.
        if (adapter.adapter instanceof HotPlugAdapter) {
            HotPlugAdapter hpAdapter = (HotPlugAdapter) adapter.adapter;
            hpAdapter.setItems(list);
            adapter.notifyDataSetChanged();
        }
        // The back-to-top button is sized from the detail cell count only; recommendations are not
        // included.
        backToTopButton.setup(loadMoreListView, list.size());
    }

    @Override
    public final void showRecommend(RecommendData data, boolean shouldClear) {
        // A page that clears is marked as a fresh exposure set and added with addItem. Later pages
        // are marked as appended and added with addItemNonNull.
        if (shouldClear) {
            exposureTracker.markItems(true, data.pageTrackData, data.recList);
            adapter.addItem(data);
            return;
        }
        exposureTracker.markItems(false, data.pageTrackData, data.recList);
        adapter.addItemNonNull(data);
    }

    @Override
    public final void setLoadState(int loadState) {
        switch (loadState) {
            case 1:
                // Case 1 ends the load-more spinner, shows or hides the order bag, and hides the
                // empty view.
                loadMoreListView.onLoadMoreCompleted();
                // The click listener captures this bag object, so a later load with a different
                // bag needs this method to run again to rebind it.
                OrderBag item = presenter.orderBag;
                if (bagImage != null && item != null) {
                    bagImage.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(item.simg)) {
                        // gif图片单独设置加载类型
                        if (item.simg.endsWith("gif")) {
                            ImageRequest request = ImageLoader.with(this).load(item.simg);
                            request.imageType = 3;
                            request.into(bagImage);
                        } else {
                            ImageLoader.with(this).load(item.simg).into(bagImage);
                        }
                    } else {
                        // With no image URL, a bundled bag drawable is shown, so the bag stays
                        // visible.
                        bagImage.setImageResource(R.drawable.img_shop_packet3);
                    }
                    bagImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrderBagDialog.showOrderBagDialog(getActivity(), item, "bb/trade/order_detail");
                        }
                    });
                } else {
                    bagImage.setVisibility(View.GONE);
                }

                emptyView.setVisibility(View.GONE);
                break;
            case 2:
                loadMoreListView.onLoadMoreCompleted();
                // The footer only appears when paging is finished and at least one recommendation
                // exists. For example, hasMore false with 8 recommendations adds it, while 0
                // recommendations removes it. Removing before adding keeps the footer from being
                // attached twice.
                if (!presenter.hasMore && adapter.nextAdapter.getCount() != 0) {
                    listView.removeFooterView(footerView);
                    listView.addFooterView(footerView);
                } else {
                    listView.removeFooterView(footerView);
                }
                break;
            default:
        }
    }

    @Override
    public final void setLoadFinished(int loadType) {
        // Only load type 2 ends the pull-to-refresh state; other types leave it unchanged.
        if (loadType == 2) {
            loadMoreListView.onRefreshComplete();
        }
    }

    @Override
    public final void showError(Exception e, int loadType) {
        // handleException only runs while attached to an activity. The switch below runs either
        // way and updates the list views by load type.
        if (getActivity() != null) {
            handleException(e);
        }
        switch (loadType) {
            case 1:
                // On a type 1 failure the empty view offers a retry, which reloads with index -1.
                emptyView.showLoadFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refresh(-1);
                        emptyView.showLoading();
                    }
                });
                break;
            case 2:
                // On a type 2 failure the footer is removed, so a failed page never leaves the
                // end-of-list footer showing.
                listView.removeFooterView(footerView);
                break;
            default:
        }
    }

    @Override
    public final void setFooter(final JsonObject footer) {
        // Views are only touched while attached. A null footer hides the bar and leaves the old
        // buttons inside it.
        if (getActivity() == null) {
            return;
        }
        if (footer == null) {
            handleLayout.setVisibility(View.GONE);
            return;
        }
        // A missing "buttons" key gives null, which takes the outer else and hides the bar.
        JsonArray buttons = footer.getAsJsonArray("buttons");
        if (buttons != null && buttons.size() > 0) {
            handleLayout.setVisibility(View.VISIBLE);

            // Each call rebuilds the bar from nothing: it clears old views, stops both countdowns
            // and closes any open "更多" popup.
            footerContainer.removeAllViews();
            if (groupCountDownTimer != null) {
                groupCountDownTimer.cancel();
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (moreButtonPopup != null && moreButtonPopup.isShowing()) {
                moreButtonPopup.dismiss();
            }
            // Set to null so the next "更多" click builds a popup from this footer's hidden buttons
            // instead of the old ones.
            moreButtonPopup = null;

            boolean showText = false;
            JsonObject labelObject = footer.getAsJsonObject("label");
            // A positive gmt_end starts the group countdown and takes precedence. Otherwise a
            // positive apply_return_left_time starts the after-sale timer. Missing keys count as
            // 0, which starts neither.
            if (!isEmptyJson(labelObject)) {
                long groupCountDown = hasKey(labelObject, "gmt_end") ? labelObject.get("gmt_end").getAsLong() : 0;
                long reviewCountDown = hasKey(labelObject, "apply_return_left_time") ? labelObject.get("apply_return_left_time").getAsLong() : 0;
                if (groupCountDown > 0) {//1.拼团
                    int needNum = hasKey(labelObject, "needNum") ? labelObject.get("needNum").getAsInt() : 0;
                    // gmt_end goes through TimeUtils.getLeftSeconds before being turned into
                    // milliseconds. needNum defaults to 0 when absent.
                    groupCountDownTimer = new GroupCountDown(TimeUtils.getLeftSeconds(groupCountDown) * 1000, groupDescView, needNum);
                    groupCountDownTimer.start();
                    showText = true;
                } else if (reviewCountDown > 0) {//2.售后
                    // The review timer is kept in countDownTimer, which onDestroy cancels.
                    countDownTimer = new ReviewCountDown(reviewCountDown * 1000, groupDescView);
                    // apply_return_left_time is used directly as seconds; for example 90 gives a
                    // 90000 ms timer.
                    countDownTimer.start();
                    showText = true;
                }
            }

            // With a countdown text showing, only the last button stays visible; with 3 buttons,
            // indices 0 and 1 go into "更多" and index 2 is shown. Without text, the last three stay
            // visible; with 5 buttons, 0 and 1 are hidden and 2, 3 and 4 are shown. Three or fewer
            // are all shown.
            List<JsonElement> hiddenButtons = new ArrayList<>();
            List<JsonElement> realButtons = new ArrayList<>();
            int length = buttons.size();
            if (showText) {
                if (length > 1) {
                    for (int i = 0; i < length; i++) {
                        if (i < length - 1) {
                            hiddenButtons.add(buttons.get(i));
                        } else {
                            realButtons.add(buttons.get(i));
                        }
                    }
                } else {
                    realButtons.add(buttons.get(0));
                }
            } else {
                if (length > 3) {
                    for (int i = 0; i < length; i++) {
                        if (i < length - 3) {
                            hiddenButtons.add(buttons.get(i));
                        } else {
                            realButtons.add(buttons.get(i));
                        }
                    }
                } else {
                    for (int i = 0; i < length; i++) {
                        realButtons.add(buttons.get(i));
                    }
                }
            }

            // 更多按钮
            if (hiddenButtons.size() > 0) {
                TextView button = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_order_detail_footer_button, null)
                        .findViewById(R.id.btn);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, CommonUtil.dpToPxAppContext(15), 0);
                // Horizontal padding is converted from dp; vertical padding is 5 raw pixels.
                button.setPadding(CommonUtil.dpToPxAppContext(5), 5, CommonUtil.dpToPxAppContext(5), 5);
                button.setLayoutParams(params);
                // Removing the background makes "更多" render as plain text, unlike the styled
                // action buttons.
                button.setBackgroundResource(0);
                button.setText("更多");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is built once per footer and then reused by later clicks. Its
                        // height is measured only at that build.
                        if (moreButtonPopup == null) {
                            PopupWindow popupWindow;
                            View popupView = getActivity().getLayoutInflater().inflate(R.layout.trade_more_btn_layout, null, false);
                            // The popup is 103 dp wide; the same width is used below to center it
                            // on the "更多" button.
                            popupWindow = new PopupWindow(popupView, CommonUtil.dpToPxAppContext(103),
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            popupWindow.setOutsideTouchable(true);
                            int popupWindowButtonHeight = CommonUtil.dpToPxAppContext(44);
                            LinearLayout popupWindowContainer = (LinearLayout) popupView.findViewById(R.id.more_btn_layout);
                            // Each hidden button becomes a 44 dp white text row, parsed into an
                            // OrderButton for its text and action.
                            for (JsonElement jsonElement : hiddenButtons) {
                                final TextView itemButton = new TextView(getActivity());
                                itemButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, popupWindowButtonHeight));
                                itemButton.setGravity(Gravity.CENTER);
                                itemButton.setTextColor(getResources().getColor(R.color.white));
                                itemButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                                popupWindowContainer.addView(itemButton);
                                OrderButton orderButton = GsonUtils.fromJson4(jsonElement.toString(), OrderButton.class);
                                itemButton.setText(orderButton.text);
                                itemButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View v) {
                                        popupWindow.dismiss();
                                        bindButtonAction(itemButton, orderButton);
                                    }
                                });
                            }
                            // An UNSPECIFIED measure gives the content height before the popup is
                            // shown; that height places the popup above the bar.
                            popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                            popupHeight = popupView.getMeasuredHeight();
                            moreButtonPopup = popupWindow;
                        }

                        if (!moreButtonPopup.isShowing()) {
                            // The popup's bottom sits 49 dp above the screen bottom and its center
                            // is under the button. With 3 px per dp on a 1920 px screen and
                            // popupHeight 264: y = 1920-147-264 = 1509. With the button at x 600
                            // and 90 px wide, x = 600+45-154 = 491.
                            int navHeight = CommonUtil.getScreenHeight(MinebexApp.getApplication()) - CommonUtil.dpToPxAppContext(49);
                            int width = CommonUtil.dpToPxAppContext(103);
                            int[] location = new int[2];
                            v.getLocationOnScreen(location);
                            moreButtonPopup.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - width / 2,
                                    navHeight - popupHeight);
                        } else {
                            // A click while the popup is showing closes it, so "更多" toggles the
                            // popup.
                            moreButtonPopup.dismiss();
                        }

                        // A page-start event with the common params is logged on every click,
                        // whether the popup opens or closes.
                        HashMap<String, Object> map = new HashMap<>();
                        CommonUtil.addCommonParams(map);
                        AnalyseManager2.getTracker().onPageStartWithParams("更多按钮", map);
                    }
                });
                footerContainer.addView(button);
            }
            // The visible buttons are added after "更多", in their original JSON order.
            addFooterButtons(realButtons);
        } else {
            handleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Views and model for the subscribe dialog. subscribeInfo is set in setSubscribeInfo; the
     * three views are filled in when the header button first builds the dialog.
     */
    TextView wechatButton;
    SubscribeInfoModel subscribeInfo;
    TextView subscribeContent;
    ImageView dialogClose;

    // 订单详情顶部订阅公众号模块显示
    @Override
    public final void setSubscribeInfo(Boolean shouldShowHeader, SubscribeInfoModel subscribeInfo) {

        // Nothing happens unless info is present and the header should show. In that case the
        // header is not hidden, so an earlier visible header stays as it was.
        if (subscribeInfo != null) {
            if (shouldShowHeader) {
                this.subscribeInfo = subscribeInfo;
                headerContainer.setVisibility(View.VISIBLE);
                // The list's top margin is set to the header's layout-params height after the
                // header becomes visible, so the list starts below the header.
                headerContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) loadMoreListView.getLayoutParams();
                        params.topMargin = headerContainer.getLayoutParams().height;
                    }
                });
                ImageLoader.with(this).load(this.subscribeInfo.getIcon()).into(headerIcon);
                headerDesc.setText(subscribeInfo.getDesc());
                headerButton.setText(subscribeInfo.getTitle());
            }
        }
    }

    @Override
    public final void setOrderSwitch(OrderSwitchModel orderSwitch) {
        // The switch model is re-posted on EventBus for other subscribers; this fragment does not
        // handle it itself.
        EventBus.getDefault().post(orderSwitch);
    }

    /**
     * A sole button whose action is a SilentClickEvent hides the whole bar when WeChat is not
     * installed. With several buttons, such a button is skipped in the loop below.
     */
    private void addFooterButtons(List<JsonElement> buttons) {
        //微信不可以，按钮是微信好友分享的时候不显示悬浮框
        if (buttons.size() == 1) {
            OrderButton firstButton = GsonUtils.fromJson4(buttons.get(0).toString(), OrderButton.class);
            if ((firstButton.getClickAction() instanceof SilentClickEvent) && !WechatShare.Companion.isWeChatInstalled()) {
                handleLayout.setVisibility(View.GONE);
                return;
            }
        }


        for (JsonElement jsonElement : buttons) {
            final OrderButton button = GsonUtils.fromJson4(jsonElement.toString(), OrderButton.class);

            if ((button.getClickAction() instanceof SilentClickEvent) && !WechatShare.Companion.isWeChatInstalled()) continue;

            TextView itemButton = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_order_detail_footer_button, null).findViewById(R.id.btn);
            // Every action button is a fixed 76x26 dp with a 12 dp right margin. Only the "更多"
            // button above uses wrap-content sizing.
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtil.dpToPxAppContext(76), CommonUtil.dpToPxAppContext(26));
            params.setMargins(0, 0, CommonUtil.dpToPxAppContext(12), 0);
            itemButton.setLayoutParams(params);
            itemButton.setText(button.text);

            // Only "normal", "highlight" and "disable" change the look. Any other style keeps the
            // layout's default color and background.
            if (TextUtils.equals(button.style, "normal")) {
                itemButton.setTextColor(getResources().getColor(R.color.text_main_3d));
            } else if (TextUtils.equals(button.style, "highlight")) {
                itemButton.setTextColor(getResources().getColor(R.color.white));
                itemButton.setBackgroundResource(R.drawable.order_btn_red_semi_circle);
            } else if (TextUtils.equals(button.style, "disable")) {
                itemButton.setTextColor(getResources().getColor(R.color.text_main_66));
            }
            bindButtonAction(itemButton, button);

            //显示动画
            boolean guideShow = (Boolean) PreferenceUtils.getBooleanOrDefault(getActivity(), "show_order_share_guide", false);
            if (!guideShow && button.getClickAction() instanceof SilentClickEvent) {
                final SilentClickEvent clickEvent = (SilentClickEvent) button.getClickAction();
                if (!TextUtils.isEmpty(clickEvent.getParam("guide_text"))) {
                    // Posted so the button has been laid out and getLocationOnScreen and getWidth
                    // return real values.
                    itemButton.post(new Runnable() {
                        @Override
                        public void run() {
                            final int height = 32;//dp
                            // The guide text row is 32 dp high, converted to pixels for its layout
                            // params.
                            final int animatH = CommonUtil.dpToPxAppContext(height);

                            PopupWindow animationPop = null;
                            View popupView = getActivity().getLayoutInflater().inflate(R.layout.bd_order_share_guide_layout, null, false);
                            PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            popupWindow.setOutsideTouchable(true);

                            final PopupWindow finalPopWindow = popupWindow;
                            LinearLayout popupWindowContainer = (LinearLayout) popupView.findViewById(R.id.share_guide_layout);
                            final TextView guideText = new TextView(getActivity());
                            guideText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, animatH));
                            guideText.setGravity(Gravity.CENTER);
                            guideText.setTextColor(getResources().getColor(R.color.white));
                            guideText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                            popupWindowContainer.addView(guideText);
                            guideText.setText(clickEvent.getParam("guide_text"));
                            popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

                            //距离屏幕底部
                            final int navHeight = CommonUtil.getScreenHeight(MinebexApp.getApplication()) - CommonUtil.dpToPxAppContext(40);
                            int width = popupView.getMeasuredWidth();
                            int popupHeight1 = popupView.getMeasuredHeight();
                            int[] location = new int[2];
                            itemButton.getLocationOnScreen(location);
                            animationPop = popupWindow;
                            // If the activity is gone, nothing is shown. Otherwise the shown-once
                            // flag is saved and the exposure event is tracked just before the
                            // popup appears.
                            if (!BeidianUtils.isActivityDead(getActivity())) {
                                if (!animationPop.isShowing()) {
                                    PreferenceUtils.putBoolean(getActivity(), "show_order_share_guide", true);
                                    HashMap<String, Object> map = new HashMap<String, Object>();
                                    map.put("e_name", "订单详情_新手引导分享曝光");
                                    PageTracker.getInstance().trackGlobalEvent("float_start", map);
                                    animationPop.showAtLocation(itemButton, Gravity.NO_GRAVITY, location[0] + itemButton.getWidth() / 2 - width / 2, navHeight - popupHeight1);
                                }
                            }


                            // 出现后持续显示3s
                            final PopupWindow finalAnimationPop = animationPop;
                            // The guide is dismissed after 3000 ms if it is still showing and the
                            // activity is alive.
                            itemButton.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!BeidianUtils.isActivityDead(getActivity())) {
                                        if (finalAnimationPop != null && finalAnimationPop.isShowing()) {
                                            finalPopWindow.dismiss();
                                        }
                                    }

                                }
                            }, 3000);

                        }
                    });
                }
            }

            footerContainer.addView(itemButton);

            // mGmtCountDown is an absolute time in seconds, compared with local time. For example,
            // mGmtCountDown 1000100 against a current time of 1000000000 ms leaves 100 seconds.
            int seconds = (int) (button.mGmtCountDown - TimeUtils.getCurrentTimeMillis() / 1000);//model传过来的时间改成本地时间算
            if (button.mGmtCountDown > 0 && seconds > 0) {
                // The plain title is stored as the tag; MessageHandler rebuilds each tick's label
                // from it.
                itemButton.setTag(button.text);
                // The chain starts right away; the handler subtracts one before drawing, so the
                // first label shows seconds-1.
                handler.sendMessage(Message.obtain(null, 1000, seconds, 0, itemButton));
            }
        }
    }

    private void bindButtonAction(final TextView view, final OrderButton button) {
        // Buttons whose action has no "type" get no listener from this method. The ClickEvent is
        // resolved once, when the button is bound.
        if (button.action != null && button.action.has("type")) {
            final ClickEvent clickEvent = button.getClickAction();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // This subtype starts a return: it fetches reasons with a loading dialog, and
                    // returnReasonListener builds the refund dialog.
                    if (clickEvent instanceof NoOpClickEvent) {
                        OrderReturnReasonGetRequest returnReasonGetRequest = new OrderReturnReasonGetRequest();
                        returnReasonGetRequest.setRequestListener(returnReasonListener);
                        returnReasonGetRequest.setLoadingType(1);
                        addRequestToQueue(returnReasonGetRequest);
                        showLoadingDialog(R.string.aftersale_loading_message_process);
                        return;
                    } else if (clickEvent instanceof UnknownClickEvent) {
                        String type = ((UnknownClickEvent) clickEvent).type;
                        // Only "turn_back" is handled among unknown types. Any other type matches
                        // no branch and does nothing, since the chain reaches neither the
                        // repurchase check nor EventCenter.
                        if (type.equals("turn_back")) {
                            CancelOrderParams params = new CancelOrderParams((UnknownClickEvent) clickEvent);
                            turnBackOid = clickEvent.getParam("oid");
                            // When the event carries a confirm dialog, reasons are only fetched
                            // from its cancelListener. Without one, reasons are fetched at once,
                            // and the same reason-to-cancel flow follows.
                            if (params.dialog != null) {
                                CancelOrderDialog dialog = new CancelOrderDialog(getContext());
                                dialog.bindModel(params.dialog);
                                dialog.cancelListener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Flow: fetch turn-back reasons, show TradeCancelDialog,
                                        // and on a chosen reason send TurnBackTradeRequest. On
                                        // success, post UpdateCartEvent and refresh the badge.
                                        GetTurnBackReasonRequest request = new GetTurnBackReasonRequest();
                                        request.setOid(turnBackOid);
                                        request.setRequestListener(new ResultCallback<TurnBackReasonList>() {
                                            @Override
                                            public void onSuccess(TurnBackReasonList result) {
                                                TradeCancelDialog turnBackDialog = new TradeCancelDialog(getActivity(), result);
                                                turnBackDialog.reasonListener = new TradeCancelDialog.ReasonSelectListener() {
                                                    @Override
                                                    public void onReasonSelected(TurnBackReason reason) {
                                                        if (reason != null) {
                                                            // The fragment is captured as self so the nested
                                                            // callbacks enqueue requests through this fragment.
                                                            final OrderDetailFragment self = OrderDetailFragment.this;
                                                            TurnBackTradeRequest request = new TurnBackTradeRequest();
                                                            request.setOid(turnBackOid);
                                                            request.setReason(reason.id);
                                                            request.setRequestListener(new ResultCallback<CommonData>() {
                                                                @Override
                                                                public void onSuccess(CommonData result) {
                                                                    // If the server reports failure, its message is
                                                                    // shown and the flow stops before any cart or badge
                                                                    // update.
                                                                    if (!result.success) {
                                                                        com.dovar.dtoast.c.a(getActivity(), result.message);
                                                                        return;
                                                                    }

                                                                    com.dovar.dtoast.c.a(getActivity(), "取消成功");
                                                                    // This fragment also receives UpdateCartEvent and
                                                                    // calls refresh(-1), so the detail reloads after a
                                                                    // successful cancel.
                                                                    EventBus.getDefault().post(new UpdateCartEvent());
                                                                    GetBeidianMessageBadgeRequest badgeRequest = new GetBeidianMessageBadgeRequest();
                                                                    badgeRequest.setRequestListener(new ResultCallback<BdMessageBadge>() {
                                                                        @Override
                                                                        public void onSuccess(BdMessageBadge result) {
                                                                            // The badge is cached and broadcast through
                                                                            // postBadge; badge errors are ignored.
                                                                            postBadge(result);
                                                                        }

                                                                        @Override
                                                                        public void onComplete() {

                                                                        }

                                                                        @Override
                                                                        public void onError(Exception e) {

                                                                        }
                                                                    });
                                                                    self.addRequestToQueue(badgeRequest);
                                                                }

                                                                @Override
                                                                public void onComplete() {

                                                                }

                                                                @Override
                                                                public void onError(Exception e) {

                                                                }
                                                            });
                                                            self.addRequestToQueue(request);
                                                        }
                                                    }
                                                };
                                                turnBackDialog.show();
                                            }

                                            @Override
                                            public void onError(Exception e) {

                                            }

                                            @Override
                                            public void onComplete() {
                                                // The loading dialog closes on completion whatever
                                                // the outcome. A failed reason fetch shows nothing
                                                // else.
                                                dismissLoadingDialog();
                                            }
                                        });
                                        // The loading dialog is shown before the request is
                                        // queued; onComplete above closes it.
                                        showLoadingDialog();
                                        addRequestToQueue(request);
                                    }
                                };
                                dialog.show();
                            } else {
                                GetTurnBackReasonRequest request = new GetTurnBackReasonRequest();
                                request.setOid(turnBackOid);
                                request.setRequestListener(new ResultCallback<TurnBackReasonList>() {
                                    @Override
                                    public void onSuccess(TurnBackReasonList result) {
                                        TradeCancelDialog turnBackDialog = new TradeCancelDialog(getActivity(), result);
                                        turnBackDialog.reasonListener = new TradeCancelDialog.ReasonSelectListener() {
                                            @Override
                                            public void onReasonSelected(TurnBackReason reason) {
                                                if (reason != null) {
                                                    final OrderDetailFragment self = OrderDetailFragment.this;
                                                    TurnBackTradeRequest request = new TurnBackTradeRequest();
                                                    request.setOid(turnBackOid);
                                                    request.setReason(reason.id);
                                                    request.setRequestListener(new ResultCallback<CommonData>() {
                                                        @Override
                                                        public void onSuccess(CommonData result) {
                                                            if (!result.success) {
                                                                com.dovar.dtoast.c.a(getActivity(), result.message);
                                                                return;
                                                            }

                                                            com.dovar.dtoast.c.a(getActivity(), "取消成功");
                                                            EventBus.getDefault().post(new UpdateCartEvent());
                                                            GetBeidianMessageBadgeRequest badgeRequest = new GetBeidianMessageBadgeRequest();
                                                            badgeRequest.setRequestListener(new ResultCallback<BdMessageBadge>() {
                                                                @Override
                                                                public void onSuccess(BdMessageBadge result) {
                                                                    postBadge(result);
                                                                }

                                                                @Override
                                                                public void onComplete() {

                                                                }

                                                                @Override
                                                                public void onError(Exception e) {

                                                                }
                                                            });
                                                            self.addRequestToQueue(badgeRequest);
                                                        }

                                                        @Override
                                                        public void onComplete() {

                                                        }

                                                        @Override
                                                        public void onError(Exception e) {

                                                        }
                                                    });
                                                    self.addRequestToQueue(request);
                                                }
                                            }
                                        };
                                        turnBackDialog.show();
                                    }

                                    @Override
                                    public void onError(Exception e) {

                                    }

                                    @Override
                                    public void onComplete() {
                                        dismissLoadingDialog();
                                    }
                                });
                                showLoadingDialog();
                                addRequestToQueue(request);
                            }
                            return;
                        }
                    } else if (clickEvent instanceof SilentClickEvent) {
                        // With a "target" param the click opens that route and, if present, tracks
                        // eventClick as a page event. Without one this branch ends with no action.
                        if (((SilentClickEvent)clickEvent).getParam("target") != null) {
                            HBRouter.open(getActivity(), ((SilentClickEvent)clickEvent).getParam("target"));
                            // event track
                            if (clickEvent.eventClick != null) {
                                Map<String, Object> eventMap = JsonUtils.toMap(clickEvent.eventClick);
                                PageTracker.getInstance().trackPageEvent(null, null, eventMap);
                            }
                            return;
                        }
                    } else if (clickEvent instanceof QuietClickEvent) {
                        // Copies the "message" param to the clipboard when the service is
                        // available, then shows the "toast" param only if it is non-empty.
                        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        if (cm != null) {
                            cm.setPrimaryClip(ClipData.newPlainText(null, ((QuietClickEvent)clickEvent).getParam("message")));
                        }
                        String toast = ((QuietClickEvent)clickEvent).getParam("toast");
                        if (!TextUtils.isEmpty(toast)) {
                            ToastUtils.show(toast);
                        }
                        return;
                    } else if (TradeBuyMoreHelper.isTradeBuyMoreEvent(clickEvent)) {
                        TradeBuyMoreHelper.requestRepurchase(getActivity(), (ApiClickEvent) clickEvent, 1);
                        return;
                    } else {
                        // Every remaining event type goes to the shared EventCenter dispatcher.
                        EventCenter.dispatch(getActivity(), clickEvent);
                    }
                }
            });
        }
    }

    /**
     * The server message is shown on both success and failure. On success the refund dialog is
     * closed and the detail reloads with index -1.
     */
    SimpleListener<OrderReturnApply> returnApplyListener = new SimpleListener<OrderReturnApply>() {
        @Override
        public void onSuccess(OrderReturnApply result) {
            dismissLoadingDialog();
            if (!TextUtils.isEmpty(result.message)) {
                com.dovar.dtoast.c.a(getActivity(), result.message);
            }
            if (result.success) {
                if (refundDialog != null && refundDialog.isShowing()) {
                    refundDialog.dismiss();
                    refundDialog = null;
                }
                refresh(-1);
            }
        }

        @Override
        public void onError(Exception e) {
            // Errors close the loading dialog and go to handleException; the refund dialog stays
            // open.
            dismissLoadingDialog();
            handleException(e);
        }

        @Override
        public void onComplete() {

        }
    };

    SimpleListener<OrderReturnReasonList> returnReasonListener = new SimpleListener<OrderReturnReasonList>() {
        @Override
        public void onSuccess(final OrderReturnReasonList result) {
            // A late response after detach is ignored. The loading dialog is closed through the
            // host activity, which is cast to BaseActivity.
            if (getActivity() == null) return;
            ((BaseActivity) getActivity()).dismissLoadingDialog();
            if (result != null) {
                if (result.mOrderReturnReasons != null) {
                    // Descriptions are collected in list order, so an adapter position maps to the
                    // same index in mOrderReturnReasons. For example, position 2 sends the third
                    // reason's reason_id.
                    List<String> reasons = new ArrayList<String>();
                    Iterator<OrderReturnReason> iterator = result.mOrderReturnReasons
                            .iterator();
                    while (iterator.hasNext()) {
                        reasons.add(iterator.next().desc);
                    }
                    LinearLayout ll = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.trade_refund_layout, null);
                    refundDialog = new Dialog(getActivity(),
                            R.style.AftersaleNoContentDialogTheme);
                    refundDialog.getWindow().setContentView(ll);
                    // The null check covers a dialog that was already closed and cleared by a
                    // successful apply.
                    ll.findViewById(R.id.moment_btn_cancle)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (refundDialog == null) {
                                        return;
                                    }
                                    refundDialog.dismiss();
                                    refundDialog = null;
                                }
                            });
                    ((TextView) ll.findViewById(R.id.tv_title)).setText(result.title);

                    ListView listView = (ListView) ll.findViewById(R.id.trade_select_list);
                    final CancelReasonAdapter adapter = new CancelReasonAdapter(getActivity(),
                            reasons);
                    listView.setAdapter(adapter);
                    ll.findViewById(R.id.moment_btn_ok)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int selected = adapter.selectedPosition;
                                    // Out-of-range positions, such as no selection at all, leave
                                    // the dialog open and send nothing.
                                    if (selected >= 0
                                            && selected < result.mOrderReturnReasons.size()) {
                                        selectedReasonId = result.mOrderReturnReasons
                                                .get(selected).reason_id;
                                        OrderReturnApplyRequest request = new OrderReturnApplyRequest();
                                        // The fragment's oid is used here, not an oid taken from
                                        // the button action.
                                        request.setOid(oid);
                                        request.setReasonId(selectedReasonId);
                                        request.setRequestListener(returnApplyListener);
                                        request.setLoadingType(1);
                                        addRequestToQueue(request);
                                        showLoadingDialog(R.string.aftersale_loading_message_process);
                                    }
                                }
                            });
                    refundDialog.show();
                }
            }
        }

        @Override
        public void onError(Exception e) {
            // Same detach guard as onSuccess; the error then goes to handleException.
            if (getActivity() == null)
                return;
            ((BaseActivity) getActivity()).dismissLoadingDialog();
            handleException(e);
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Static, so other code can update the order-tab badge without a fragment. It saves to
     * OrderBadgeCache first, then broadcasts the badge.
     */
    public static void postBadge(BdMessageBadge result) {
        //订单tab的角标缓存
        OrderBadgeCache.save(result);
        EventBus.getDefault().post(result);
    }

    public void onEventMainThread(HotPlugEvents.ItemEvent itemEvent) {
        // Only item events whose target "method" param equals "minebex.trade.order.confirm" reload
        // the detail; all others are ignored.
        if (!TextUtils.equals("minebex.trade.order.confirm", itemEvent.target.getParam("method"))) return;
        refresh(-1);
    }

    public void onEventMainThread(CountHolder holder) {
        // Null or non-positive counts are ignored. Valid ones log by user type, then reuse the
        // count as the popup's sourceType.
        if (holder == null || holder.count <= 0) {
            return;
        }

        if (LoginTypeManager.isBdUser()) {
            analyse("店主端个销号布点点击");
        } else {
            analyse("买家端个销号布点点击");
        }

        int sourceType = holder.count;
        //弹窗推广
        if (this.resumed && !CommonUtil.isRunning(promotionRequest)) {
            promotionRequest = new WeChatPromotionPopupRequest(sourceType);
            promotionRequest.setRequestListener(new ResultCallback<WeChatPromotionPopupModel>() {
                @Override
                public void onSuccess(WeChatPromotionPopupModel result) {
                    WeChatPromotionDialog.show(result, getChildFragmentManager(), resumed);
                }

                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onComplete() {

                }
            });
            addRequestToQueue(promotionRequest);
        }
    }

    public void onEventMainThread(ClickHandlerHolder item) {
        HotPlugEvents.ItemEvent eventEntity = item.clickListener;
        // An unhandled event shows a network-error message, and a failed response shows the server
        // message. Only a successful "trade_buy_more" event leads to the repurchase screen.
        if (!eventEntity.handled) {
            com.dovar.dtoast.c.a(getActivity(), "网络错误，请稍候重试");
            return;
        }
        if (!eventEntity.data.success) {
            com.dovar.dtoast.c.a(getActivity(), eventEntity.data.message);
            return;
        }
        String name = eventEntity.target.name;
        if (TextUtils.isEmpty(name)) return;

        if (TextUtils.equals("trade_buy_more", name)) {
            TradeBuyMoreHelper.jumpToRepurchase(getActivity(), eventEntity);
        }
    }

    public void onEventMainThread(ClosePanelEvent self) {
        // Reloads the detail, then starts the detail activity with CLEAR_TOP|SINGLE_TOP. An
        // existing instance is brought to the front and any activities above it are closed.
        refresh(-1);

        Intent intent = new Intent(getContext(), OrderDetailNewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /* *
     * 重新发起接口刷新页面数据
     */
    public void onEventMainThread(IndexHolder2 item) {
        // The only refresh that passes a caller-chosen index code instead of -1.
        refresh(item.value);
    }

    @Override
    public List<PageListener> getPageListener() {
        // Each call makes a new exposure tracker on the recommendation list with e_name "推荐商品_曝光"
        // and replaces the field that showRecommend and the item transformer use.
        ArrayList<PageListener> pageListenerArrayList = new ArrayList<>();

        // 推荐商品曝光
        exposureTracker = new ListExposureTracker2(loadMoreListView);
        Map extraParams = new HashMap<>();
        extraParams.put("e_name", "推荐商品_曝光");
        exposureTracker.extraParams = extraParams;
        pageListenerArrayList.add(exposureTracker);
        return pageListenerArrayList;
    }

    public void onEventMainThread(MessageHolder holder) {
        // Message events and cart updates both reload the detail with index -1.
        refresh(-1);
    }

    public void onEventMainThread(UpdateCartEvent event) {
        refresh(-1);
    }

    /**
     * Static and without a fragment reference; it only reads the shared isDestroyed flag. Each
     * message lowers the count, redraws the button label, and reschedules itself one second later
     * while the count stays positive.
     */
    public static final class MessageHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    if (isDestroyed) return;
                    int seconds = msg.arg1;
                    TextView view = (TextView) msg.obj;
                    // The button's tag holds an OrderButtonData or the plain title. The title
                    // comes from that tag, not from the text currently on the view.
                    Object tag = view.getTag();
                    // Label ranges: 3600 to 215999 seconds show title(HH:MM:SS); 1 to 3599 show
                    // title(MM:SS); 0 or less shows "付款". For example, arg1 3700 becomes 3699,
                    // which shows "(01:01:39)"; arg1 61 becomes 60, which shows "(01:00)". Counts
                    // of 216000 or more also fall to "付款", yet still reschedule because they are
                    // positive.
                    seconds--;
                    String text = tag instanceof OrderButtonData ? ((OrderButtonData) tag).mBtnTitle : String.valueOf(tag);
                    if (seconds >= 3600 && seconds < 216000) {//60H
                        text = String.format("%s(%02d:%02d:%02d)", text, seconds / 3600, (seconds / 60) % 60, seconds % 60);
                    } else if (seconds > 0 && seconds < 3600) {
                        text = String.format("%s(%02d:%02d)", text, seconds / 60, seconds % 60);
                    } else {
                        text = "付款";
                    }
                    view.setText(text);
                    if (seconds > 0) {
                        // The decremented count travels with the next message, so the countdown
                        // state lives only in the message queue.
                        sendMessageDelayed(Message.obtain(null, 1000, seconds, 0, view), 1000);
                    }
                    break;
                default:
            }
        }
    }

    /**
     * Null and member-less objects count as empty; hasKey relies on this so it never reads a key
     * from null.
     */
    private static boolean isEmptyJson(JsonObject json) {
        if (json == null || json.size() <= 0) return true;
        return false;
    }

    private static boolean hasKey(JsonObject json, String key) {
        return !(isEmptyJson(json)) && json.has(key);
    }

    /**
     * Ticks every 1000 ms and writes a styled group-wait line into the footer text view. On finish
     * it writes an end message and reloads the detail.
     */
    final class GroupCountDown extends CountDownTimer2 {
        private OrderDetailFragment fragment;
        private TextView timeView;
        private int remainingCount;

        /**
         * The outer fragment is captured so onFinish can call refresh.
         */
        private GroupCountDown (long millisInFuture, TextView timeView, int remainingCount) {
            super(millisInFuture, 1000);
            this.fragment = OrderDetailFragment.this;
            this.timeView = timeView;
            this.remainingCount = remainingCount;
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            // Splits the remaining time into hours, minutes and seconds. For example, 3930000 ms
            // is 3930 s, giving hours 1, minutes (3930-3600)/60 = 5 and seconds 30.
            long mss =  millisUntilFinished / 1000;
            long hours = mss / 3600;
            long minutes = (mss - hours * 3600) / 60;
            long seconds = mss - hours * 3600 - minutes * 60;

            // The spans use fixed offsets into the fight_wait_tip1 text: hours start at index 2,
            // minutes start 2 after the hours digits, seconds 1 after the minutes, and the count 3
            // after the seconds. For 1h 5m 30s that gives hours [2,3), minutes [5,6), seconds
            // [7,9) and count from 12. Any change to the resource text shifts these positions.
            SpannableStringBuilder sBuilder = new SpannableStringBuilder(timeView.getContext().getString(R.string.fight_wait_tip1, hours + "小时" + minutes + "分" + seconds + "秒", remainingCount));

            int hoursLength = String.valueOf(hours).length();
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(timeView.getContext().getResources().getColor(R.color.color_E31436));
            sBuilder.setSpan(colorSpan1, 2, 2+hoursLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sBuilder.setSpan(new AbsoluteSizeSpan(CommonUtil.dpToPxAppContext(15)), 2, 2+hoursLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int minutesIndex = 2+hoursLength+2;
            int minutesLength = String.valueOf(minutes).length();
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(timeView.getContext().getResources().getColor(R.color.color_E31436));
            sBuilder.setSpan(colorSpan2, minutesIndex, minutesIndex+minutesLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sBuilder.setSpan(new AbsoluteSizeSpan(CommonUtil.dpToPxAppContext(15)), minutesIndex, minutesIndex+minutesLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int secondsIndex = minutesIndex + minutesLength + 1;
            int secondsLength = String.valueOf(seconds).length();
            ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(timeView.getContext().getResources().getColor(R.color.color_E31436));
            sBuilder.setSpan(colorSpan3, secondsIndex, secondsIndex+secondsLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sBuilder.setSpan(new AbsoluteSizeSpan(CommonUtil.dpToPxAppContext(15)), secondsIndex, secondsIndex+secondsLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int remain = secondsIndex + secondsLength + 3;
            ForegroundColorSpan colorSpan4 = new ForegroundColorSpan(timeView.getContext().getResources().getColor(R.color.color_E31436));
            sBuilder.setSpan(colorSpan4, remain, remain+String.valueOf(remainingCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sBuilder.setSpan(new AbsoluteSizeSpan(CommonUtil.dpToPxAppContext(15)), remain, remain+String.valueOf(remainingCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            timeView.setText(sBuilder);
        }

        @Override
        public final void onFinish() {
            // After the end message, the detail reloads, and the new footer may replace or remove
            // this countdown.
            timeView.setText("拼团已经结束啦");
            fragment.refresh(-1);
        }
    }

    /**
     * After-sale countdown. Each 1000 ms tick shows the time formatted by TimeUtils, and on finish
     * the detail reloads.
     */
    final class ReviewCountDown extends CountDownTimer2 {
        private OrderDetailFragment fragment;
        private TextView timeView;

        public ReviewCountDown(long millisInFuture, TextView timeView) {
            super(millisInFuture, 1000);
            this.fragment = OrderDetailFragment.this;
            this.timeView = timeView;
        }

        @Override
        public final void onFinish() {
            fragment.refresh(-1);
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            long serverSeconds = millisUntilFinished / 1000;
            String countDownTxt = TimeUtils.formatSeconds(serverSeconds);
            // The formatted time is wrapped in HTML with color markup and rendered through
            // Html.fromHtml.
            String tip = String.format("<span style='color:#858585'><font color='#FF4965'>审核时长: %s </font></span>", countDownTxt);
            timeView.setText(Html.fromHtml(tip));
        }
    }

    /**
     * moreButtonPopup is cleared by setFooter and built on the first "更多" click. popupHeight is
     * the measured height used to place it.
     */
    PopupWindow moreButtonPopup;
    int popupHeight;
}
