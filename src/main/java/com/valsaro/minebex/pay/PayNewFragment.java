/*
 * Drives the checkout screen: a cell list built by PayListPresenter from a hot-plug component,
 * with top-tip cells copied into a list header and a sticky strip, plus an invisible address row
 * appended after the cells. Clicks, results and EventBus events write into the host activity's
 * payActivity.payPresenter.tradeInfo and then call payActivity.payTrade() to reload, and each
 * reload comes back through onDataLoaded to rebind the list, totals and address bar. The order
 * button runs checks in a fixed order (agreement, address, identity, deposit rule, reminder phone,
 * pay popups) and only then calls payActivity.resubmit(). The lifecycle order matters: onCreate
 * registers for events and builds the presenter, onViewCreated creates the views and
 * addressWatcher that onDataLoaded uses, and onActivityCreated starts the first load.
 */
package com.valsaro.minebex.pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbview.dialog.HBDialog;
import com.minebex.common.analyse.AnalyseManager2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.annotation.FieldKey;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.hbhotplugui.HotPlugComponent;
import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents;
import com.valsaro.minebex.hbhotplugui.adapter.HotPlugAdapter;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.UnknownClickEvent;
import com.valsaro.minebex.hybrid.HybridActionClosePoplayerForPay;
import com.valsaro.minebex.interfaces.IPaySuccessCouponShare;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.CartItem;
import com.valsaro.minebex.model.CertificateNotify;
import com.valsaro.minebex.order.adapter.AdapterWrapper;
import com.valsaro.minebex.order.hotpotui.detail.clickevent.MemberCardCloseEvent;
import com.valsaro.minebex.pay.coupon.TradeNewManager;
import com.valsaro.minebex.pay.hotplug.PayListPresenter;
import com.valsaro.minebex.pay.hotplugui.cell.DepositReminderTelCell;
import com.valsaro.minebex.pay.hotplugui.cell.DepositRuleInfoCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayAddressCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductMessageCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayTopTipCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayUserAgreementCell;
import com.valsaro.minebex.pay.hotplugui.service.CellService;
import com.valsaro.minebex.pay.hotplugui.service.CellViewHolderRegistrar;
import com.valsaro.minebex.pay.hotplugui.service.PayListConverter;
import com.valsaro.minebex.pay.hotplugui.viewholder.MemberCardCellHolder;
import com.valsaro.minebex.pay.hotplugui.viewholder.PayTopTipViewHolder;
import com.valsaro.minebex.pay.hybrid.HybridWebView;
import com.valsaro.minebex.pay.model.BdConfirmResult;
import com.valsaro.minebex.pay.model.BdNoInvoiceDialogInfo;
import com.valsaro.minebex.pay.model.BdRedCompileTipDialogInfo;
import com.valsaro.minebex.pay.params.PayParam;
import com.valsaro.minebex.pay.params.StringHolder;
import com.valsaro.minebex.pay.view.PayNoInvoiceInfoDialog;
import com.valsaro.minebex.recommend.adapter2.ItemAppender;
import com.valsaro.minebex.trade.model.BankType;
import com.valsaro.minebex.trade.pay.BankTypeSelectorActivity;
import com.valsaro.minebex.trade.pay.payviews.PayThridMethodView;
import com.valsaro.minebex.trade.route.VarargsInvoker;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.HtmlUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ad.AdRouter;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.event.DismissDialogEvent;
import com.valsaro.beishop.bdbase.model.BdCoupon;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's PayListCallback from onCreate until onDetach clears presenter.callback;
 * nearly every handler assumes payActivity is a PayNewActivity with a non-null payPresenter.
 */
@TrackingConfig(name = "结算页", isolated = true)
public class PayNewFragment extends BaseFragment implements PayListPresenter.PayListCallback {

    /**
     * Set in onCreate by casting getActivity(), so a host of any other type throws
     * ClassCastException there.
     */
    PayNewActivity payActivity;
    /**
     * Created in onCreate with this fragment as callback; its items list is the same list object
     * handed to cellAdapter.
     */
    public PayListPresenter presenter;
    /**
     * Set as the ListView adapter; it chains cellAdapter followed by AddressBarAdapter through
     * nextAdapter.
     */
    AdapterWrapper adapter;
    /**
     * The order button treats null and an mId of 0 the same way, as no address; address_delete
     * sets it back to null.
     */
    Address address;
    /**
     * Filled from the aid parameter of a pay_open_address_aid click and sent as the aid extra when
     * the address picker opens; 0 until such a click.
     */
    private int selectedAddressId;
    private HotPlugComponent hotplugController;
    private HotPlugAdapter cellAdapter;
    private LinearLayout headerLayout;
    private AutoLoadMoreListView loadMoreListView;
    ListView contentListView;
    private EmptyView emptyView;
    private EmptyView headerEmptyView;
    private TextView totalMoneyView, shippingInfoView;
    private boolean adShown = true;//会员卡广告是否展示过，展示过则只统计一次
    /**
     * -1 until onActivityCreated reads the argument; onStart2 sets it to 0 after its one use, so
     * the member card page opens at most once.
     */
    private int memberGroupPrice = -1;
    /**
     * Last AgreementCheckTask received over EventBus; while null, the order button falls back to
     * confirmResult.overseaNeedAgreement.
     */
    PayUserAgreementCell.AgreementCheckTask agreementEvent;
    /**
     * Last deposit-rule state received; checkDepositCells seeds it with an unchecked runnable when
     * a DepositRuleInfoCell exists and none has arrived yet.
     */
    public DepositRuleInfoCell.AgreementCheckRunnable depositRuleEvent;

    /**
     * When non-empty and different from address.mName, the card-status branch of the order button
     * shows the identity dialog.
     */
    String overseaName;

    /**
     * "none" means no reminder-phone cell has set it; an empty string means such a cell exists
     * without a phone, and the order button refuses to submit in that case.
     */
    String payType = "none";
    /**
     * Optional view; setupThirdPayView, getThirdPayType and the 10001 and 2001 result cases do
     * nothing, or return 0, while it is null.
     */
    public PayThridMethodView thirdMethodView;

    /**
     * Passed to NewCustomersCouponDialog as selectedPosition; onDataLoaded sets it to 1 just
     * before the automatic dialog opens.
     */
    private int dialogType = 0;
    /**
     * Cleared the first time the red-packet dialog is attempted, so later reloads through
     * onDataLoaded never reopen it.
     */
    private boolean autoShowRedPkg = true;

    @FieldKey(value = "ids")
    private String cartIds = "";

    /**
     * Read only by buildProductMessages; an empty list makes it return the empty string.
     */
    public List<ItemCell> cellItems = new ArrayList<>();

    /**
     * True from onPause until onResume; error dialogs and the coupon and other-pay-type clicks are
     * ignored while it is set.
     */
    private boolean paused;
    /**
     * Sticky copy of the top-tip views, shown by onScroll only after every header view has
     * scrolled away.
     */
    LinearLayout urgentTipsContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws when an already-registered subscriber registers again, so the check
        // keeps a repeated onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The converter, renderer and view holder registrar are wired into one component that both
        // the presenter and the adapter share.
        HotPlugComponent.Builder builder = new HotPlugComponent.Builder();
        builder.provider = new PayListConverter();
        builder.renderer = new CellService();
        builder.initializer = new CellViewHolderRegistrar();
        hotplugController = builder.build();
        presenter = new PayListPresenter(this, hotplugController);

        // Sharing presenter.items lets the adapter show whatever the presenter put in the list
        // before the first onDataLoaded.
        cellAdapter = new HotPlugAdapter(hotplugController, presenter.items);
        adapter = new AdapterWrapper(getActivity());
        adapter.adapter = cellAdapter;
        // Appending the address adapter after the cells puts its single row at the very end of the
        // list.
        adapter.nextAdapter = new AddressBarAdapter();

        payActivity = (PayNewActivity) getActivity();
        if (payActivity != null) {
            cartIds = payActivity.payPresenter.tradeInfo.cartIds;
        }
        // Runs against whatever presenter.items holds right after construction; with a null or
        // empty list it returns at once.
        checkDepositCells();
    }

    /**
     * 检查是否有定金相关cell
     */
    public final void checkDepositCells() {
        // Seeds depositRuleEvent and payType from the current cells, so the order button sees an
        // unagreed deposit rule or a missing reminder phone even before the cells post any events.
        if (presenter == null) {
            return;
        }
        List<ItemCell> items = presenter.items;
        if (items == null || items.size() <= 0) {
            return;
        }
        // Null cells are skipped; other cell types are ignored.
        for (ItemCell cell : items) {
            if (cell == null){
                continue;
            }
            if (cell instanceof DepositRuleInfoCell) {
                //预售定金协议, 尚未收到协议状态时按未同意处理
                if (depositRuleEvent == null) {
                    // Calls the event handler directly instead of posting, so the value is stored
                    // only when payActivity, payPresenter and tradeInfo all exist.
                    onEventMainThread(new DepositRuleInfoCell.AgreementCheckRunnable(false));
                }

            } else if (cell instanceof DepositReminderTelCell) {
                //预售尾款通知手机号
                if (TextUtils.equals("none", payType)) {
                    DepositReminderTelCell.LabelInfo labelInfo = ((DepositReminderTelCell) cell).getLabelInfoRight();
                    if (labelInfo != null) {
                        // setPayType also writes tradeInfo.payTypeName, so payActivity must not be
                        // null here.
                        setPayType(labelInfo.text);
                    } else {
                        // An empty string, rather than "none", marks that a reminder cell exists
                        // but has no phone label, which blocks submission.
                        setPayType("");
                    }
                } else {
                    return;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Never added here; onEnd removes it from the list headers.
        headerEmptyView = new EmptyView(getActivity());
        // mFragmentView is what findViewById in the base fragment searches, so it must be assigned
        // before the lookups below.
        mFragmentView = inflater.inflate(R.layout.fragment_pay_new, container, false);
        loadMoreListView = (AutoLoadMoreListView) findViewById(R.id.cart_list_view);
        emptyView = (EmptyView) findViewById(R.id.cart_empty_view);
        urgentTipsContainer = (LinearLayout) findViewById(R.id.ll_urgent_tips_container);
        return mFragmentView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-to-refresh is turned off; reloads happen only through payTrade.
        loadMoreListView.setMode(PullToRefreshBase.Mode.DISABLED);
        contentListView = loadMoreListView.getRefreshableView();

        headerLayout = new LinearLayout(getActivity());
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        // The header is added before setAdapter, which older Android versions require for ListView
        // header views.
        contentListView.addHeaderView(headerLayout);
        contentListView.setAdapter(adapter);
        loadMoreListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Starting a finger drag clears the focused field and hides the soft keyboard.
                if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    View currentFocusView = payActivity.getCurrentFocus();
                    if (currentFocusView != null) {
                        currentFocusView.clearFocus();
                    }

                    InputMethodManager imm = null;
                    // Any exception, for example from a null focus view after clearFocus, is
                    // caught and printed so scrolling keeps working.
                    try {
                        imm = (InputMethodManager) payActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(payActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // addressWatcher is assigned at the end of onViewCreated, so scroll callbacks that
                // arrive earlier skip the address bar update.
                if (addressWatcher != null) {
                    addressWatcher.invoke("show?", firstVisibleItem);
                }
                // This is true once every header view has scrolled off. The urgent tips strip is
                // hidden while a header is visible, where the copy inside the header layout is
                // already on screen.
                if (firstVisibleItem >= contentListView.getHeaderViewsCount()) {
                    urgentTipsContainer.setVisibility(View.VISIBLE);
                } else {
                    urgentTipsContainer.setVisibility(View.GONE);
                }
            }
        });
        ((BackToTopButton) findViewById(R.id.cart_back_top_btn)).setup(loadMoreListView, 20);

        // 发送订单
        View root = mFragmentView;
        totalMoneyView = (TextView) root.findViewById(R.id.tv_total_money);
        shippingInfoView = (TextView) root.findViewById(R.id.tv_shipping_info);

        Button orderButton = (Button) root.findViewById(R.id.btn_pay_order);
        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A known agreement that is not yet accepted runs its task and scrolls to the end,
                // since Integer.MAX_VALUE scrolls to the last row, where the agreement sits.
                if (agreementEvent != null) {
                    if (!agreementEvent.agreed) {
                        agreementEvent.run();
                        contentListView.smoothScrollToPosition(Integer.MAX_VALUE);
                        return;
                    }
                } else if (payActivity.confirmResult != null ? payActivity.confirmResult.overseaNeedAgreement : false) {
                    ToastUtils.show("请同意并接受购买协议哦~");
                    contentListView.smoothScrollToPosition(Integer.MAX_VALUE);
                    return;
                }

                // Tracked only after the agreement check passes, so blocked taps are not counted.
                trackEvent("支付订单");

                // The address is required only when the server did not hide it (isHiddenAddress
                // 0); an address with mId 0 counts as missing.
                if (payActivity != null && payActivity.confirmResult != null && payActivity.confirmResult.isHiddenAddress == 0
                        && (address == null || address.mId == 0)) {
                    HBDialog.Builder builder = new HBDialog.Builder(payActivity);
                    builder.setTitle(R.string.dialog_title_notice);
                    builder.setMessage(R.string.dialog_message_no_address);
                    builder.setNegativeButton(R.string.dialog_btn_cancel, null);
                    builder.setPositiveButton(R.string.dialog_button_new_address, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The new-address button leads to the change-address page, whose
                            // result comes back under request code 1000.
                            openChangeAddress();
                        }
                    });

                    builder.show();
                    // 滚动到顶部
                    contentListView.scrollTo(0, 0);
                } else {
                    // This branch always ends in return, so the deposit, reminder-phone and popup
                    // checks and resubmit are reached only for other card statuses.
                    if (payActivity.getNeedCardStatus() == 2 || payActivity.getNeedCardStatus() == 2) {
                        // A name mismatch offers two fixes: add identity info for this consignee,
                        // or pick a different address.
                        if (!TextUtils.isEmpty(overseaName) && !TextUtils.equals(overseaName, address.mName)) {
                            new HBDialog.Builder(payActivity).setTitle("提示")
                                    .setMessage(getString(R.string.erro_oversea_unkown_name))
                                    .setPositiveButton("补充身份信息", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (address != null) {
                                                String username = "";
                                                if (address.mName != null) {
                                                    try {
                                                        // The name is URL-encoded as UTF-8 for the query
                                                        // string; if encoding fails, username stays empty.
                                                        username = URLEncoder.encode(address.mName, "utf-8");
                                                    } catch (UnsupportedEncodingException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                HBRouter.open(payActivity, String.format("minebex://bb/user/edit_credential?cid=%d&username=%s", address.mCardId, username));
                                            }
                                        }
                                    })
                                    .setNegativeButton("修改收货人", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Opens the address list with request code 1000,
                                            // handled in onActivityResult.
                                            openAddressSelect();
                                        }
                                    })
                                    .create().show();
                        } else {
                            // Reached when overseaName is empty or matches the address name; the
                            // list then scrolls back to the top.
                            com.dovar.dtoast.c.a(payActivity, getString(R.string.erro_oversea_unkown_cardinfo));
                            // 滚动到顶部
                            contentListView.scrollTo(0, 0);
                        }
                        return;

                    }
                    // An unchecked deposit rule runs its runnable and stops; once it is checked,
                    // the flow continues.
                    if (depositRuleEvent != null) {
                        if (!depositRuleEvent.checked) {
                            depositRuleEvent.run();
                            return;
                        }

                    }
                    // Blocks only when the reminder cell left payType empty; "none" means there is
                    // no reminder cell and nothing to ask for.
                    if (!"none".equals(payType) && TextUtils.isEmpty(payType)) {
                        com.dovar.dtoast.c.a(payActivity, "请填写通知付尾款手机号");
                        return;
                    }

                    // check pay popups
                    if (payActivity.confirmResult != null && !payActivity.showPayPopupsWithPending(payActivity.confirmResult.mBeidaiPayDoubleAuthePop, payActivity.confirmResult.mBeidaiPayAuthePop, payActivity.confirmResult.mBeidaiConfirmPayPop)) {
                        return;
                    }
                    // The last step, reached only after every check above has passed.
                    payActivity.resubmit();
                }

            }
        });


        // The floating address bar at the top of the fragment, shown once the list has scrolled
        // past the address cell.
        View addressBlock = findViewById(R.id.addr_container);
        TextView addressText = CommonUtil.findViewByIdGeneric(addressBlock, R.id.addr_text);
        // Accepts two commands: "show?" with the first visible item index, and "refresh_ui" with
        // the address cell and its index in the data list.
        addressWatcher = new VarargsInvoker() {

            // Highest first-visible index at which the bar stays hidden; the start value is also
            // what it resets to when there is no address.
            private int lastShownValue = 2306867;

            @Override
            public Object[] invoke(Object... args) {
                switch ((String) args[0]) {
                    case "show?":
                        int newVisibleItemIndex = (Integer) args[1];
                        // For example, with lastShownValue 3, a first visible item of 3 hides the
                        // bar and 4 shows it.
                        addressBlock.setVisibility(newVisibleItemIndex <= lastShownValue ? View.GONE : View.VISIBLE);
                        break;
                    case "refresh_ui":
                        PayAddressCell cell = (PayAddressCell) args[1];
                        // The cast holds because onCreate set nextAdapter to an AddressBarAdapter.
                        AddressBarAdapter adapter = (AddressBarAdapter) PayNewFragment.this.adapter.nextAdapter;
                        adapter.addressCell = cell;
                        PayNewFragment.this.adapter.nextAdapter.notifyDataSetChanged();
                        // With an address, the threshold becomes the cell's index and the bar text
                        // is updated; otherwise the threshold returns to its start value and the
                        // old text is left unchanged.
                        if (cell != null && cell.getHasAddress()) {
                            lastShownValue = (Integer) args[2];
                            addressText.setText("送至：" + cell.getAddress());
                        } else {
                            lastShownValue = 2306867;
                        }
                }
                // Neither command returns a value to the caller.
                return null;
            }
        };
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // -1 means no member group price was passed. onStart2 opens the member card page only
        // for values above 0.
        if (getArguments() != null) {
            memberGroupPrice = getArguments().getInt("member_group_price", -1);
        } else {
            memberGroupPrice = -1;
        }
        // Starts the first trade load; results arrive in onDataLoaded, after the views and
        // addressWatcher exist.
        payActivity.payTrade();
    }

    /**
     * Assigned in onViewCreated and used by both onScroll and onDataLoaded.
     */
    VarargsInvoker addressWatcher;

    /**
     * Supplies at most one list row, built from the address cell given by the "refresh_ui"
     * command.
     */
    static final class AddressBarAdapter extends ItemAppender {
        PayAddressCell addressCell;

        @Override
        public final int getCount() {
            // One row only when an address cell with an address is set, which also makes getView
            // safe to call addressCell.
            return addressCell != null && addressCell.getHasAddress() ? 1 : 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            convertView = convertView == null
                    ? LayoutInflater.from(parent.getContext()).inflate(R.layout.trade_pay_addr_promt, parent, false)
                    : convertView;
            // The row is laid out but kept invisible, so it reserves the space of the address-bar
            // layout at the end of the list without drawing it.
            convertView.setVisibility(View.INVISIBLE);
            TextView textView = CommonUtil.findViewByIdGeneric(convertView, R.id.addr_text);
            textView.setText("送至：" + addressCell.getAddress());
            return convertView;
        }

        @Override
        public final void addItem(Object item) { // Do nothing.
        }

        @Override
        public final void addItemNonNull(Object item) { // Do nothing.
        }

        @Override
        public final Object getItem(int position) {
            // A single fixed placeholder item and id, since the adapter never has more than one
            // row.
            return "address_bar_holder";
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }
    }

    @Override
    public final void onStart2() {
        emptyView.setVisibility(View.GONE);
        loadMoreListView.onLoadMoreCompleted();
        if (memberGroupPrice > 0 && payActivity.confirmResult != null) {
            String g_price = memberGroupPrice + "";
            // Reset before the URL is built, so a missing URL or an exception below also prevents
            // any retry.
            memberGroupPrice = 0;
            try {
                String url = payActivity.confirmResult.buy_member_card_url;
                if (url == null) {
                    return;
                }
                // For a price of 99 the suffix becomes ?enter=1&price=99&adloc=product.
                url = url + "?enter=1";
                url = url + "&price=" + URLEncoder.encode(g_price);
                url = url + "&adloc=product";

                // Calls the handler directly rather than posting it, so the popup opens right away
                // on this thread.
                onEventMainThread(new MemberCardCellHolder.UrlEvent(url));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onEnd() {
        // Ends the refresh state and takes headerEmptyView out of the list headers.
        loadMoreListView.onRefreshComplete();
        contentListView.removeHeaderView(headerEmptyView);
    }

    @Override
    public final void onDataLoaded(List<ItemCell> cellDatas, Object confirmResult) {
        List<ItemCell> cellList = presenter.filteredItems;
        if (getActivity() != null && cellList != null) {
            //紧急通知部分的数据
            urgentTipsContainer.removeAllViews();
            int tipsCount = cellList.size();
            for (int i = 0; i < tipsCount; i++) {
                if (cellList.get(i) instanceof PayTopTipCell) {
                    PayTopTipCell payTopTipCell = (PayTopTipCell) cellList.get(i);
                    // Each tip needs its own view holder for the strip and for the header, because
                    // a view can have only one parent.
                    PayTopTipViewHolder payTopTipViewHolder = new PayTopTipViewHolder(getActivity());
                    View tipView = payTopTipViewHolder.createView(null);
                    payTopTipViewHolder.bindCell(payTopTipCell);
                    urgentTipsContainer.addView(tipView);
                }
            }


            // 商品列表上方 "紧急通知" 部分的数据
            headerLayout.removeAllViews();

            int tipsHeaderCount = cellList.size();
            for (int i = 0; i < tipsHeaderCount; i++) {

                if (cellList.get(i) instanceof PayTopTipCell) {
                    PayTopTipCell payTopTipCell = (PayTopTipCell) cellList.get(i);

                    PayTopTipViewHolder payTopTipViewHolder = new PayTopTipViewHolder(getActivity());
                    View tipView = payTopTipViewHolder.createView(null);
                    payTopTipViewHolder.bindCell(payTopTipCell);
                    headerLayout.addView(tipView);

                }
            }
        }
        dismissLoadingDialog();
        // Replaces the cell adapter's items with the fresh list before the wrapper is notified.
        cellAdapter.setItems(cellDatas);

        // Only the first PayAddressCell is used, and its index becomes the bar threshold; with
        // none, the previous address cell and threshold are kept.
        for (int i = 0; i < cellDatas.size(); i++) {
            if (cellDatas.get(i) instanceof PayAddressCell) {
                addressWatcher.invoke("refresh_ui", cellDatas.get(i), i);
                break;
            }
        }

        // Notifying the wrapper refreshes both the cells and the trailing address row.
        adapter.notifyDataSetChanged();

        // Totals are updated only for a BdConfirmResult; other result types leave the pay bar text
        // unchanged.
        if (confirmResult instanceof BdConfirmResult) {
            BdConfirmResult bdResult = (BdConfirmResult) confirmResult;
            totalMoneyView.setText(HtmlUtils.fromHtml(bdResult.mTotalPaymentText, 0, null, null));
            if (!TextUtils.isEmpty(bdResult.mPaybarPromotiontext)) {
                // An empty promotion text keeps whatever text the view already shows.
                shippingInfoView.setText(Html.fromHtml(bdResult.mPaybarPromotiontext));
            }

            // 调整字号
            if (!TextUtils.isEmpty(bdResult.mTotalPaymentText)) {
                // Text of 19 or 20 characters gets 15dp and anything longer gets 14dp; 18 or fewer
                // keeps the size the view already has.
                if (bdResult.mTotalPaymentText.length() > 18 && bdResult.mTotalPaymentText.length() <= 20) {
                    totalMoneyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                } else if (bdResult.mTotalPaymentText.length() > 20) {
                    totalMoneyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                }
            }
        }

        // Both the is_red_pkg and auto_show_red_pkg_dialog arguments must be true.
        if (getArguments() != null && getArguments().getBoolean("is_red_pkg") && getArguments().getBoolean("auto_show_red_pkg_dialog")) {
            if (PayNewFragment.this.autoShowRedPkg) {
                dialogType = 1;
                PayNewFragment.this.autoShowRedPkg = false;
                FragmentActivity activity = getActivity();
                // autoShowRedPkg is already false at this point, so a missing activity means the
                // dialog is skipped for good.
                if (activity == null) {
                    return;
                }
                NewCustomersCouponDialog dialog = new NewCustomersCouponDialog();
                dialog.selectedPosition = dialogType;
                // commitAllowingStateLoss lets the dialog be added even after state has been
                // saved, at the cost that it may be lost on restore.
                activity.getSupportFragmentManager().beginTransaction().add(dialog, "fun_dialog").commitAllowingStateLoss();
                Map<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("e_name", "贝币套餐购买浮层_曝光");
                paramMap.put("item_id", getArguments().getString("item_id", ""));
                paramMap.put("type", "1");
                paramMap.put("router", "bb/trade/pay");
                // The exposure is tracked only when the dialog was actually added.
                AnalyseManager2.getTracker().onEventWithParams("float_start", paramMap);
            }
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes this fragment as the presenter's callback, the link set up in onCreate.
        presenter.callback = null;
    }

    @Override
    public void onDestroy() {
        // Unregisters only if registered, matching the guarded register in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public void onEventMainThread(HotPlugEvents.ErrorEvent event) {
        // Errors that arrive while the fragment is paused are dropped, not queued.
        if (paused) {
            return;
        }
        if (event.failed) {
            payActivity.showTipDialog("提示", "页面出错，请稍后再试");
        }
    }

    public void onEventMainThread(HotPlugEvents.ItemEvent event) {

        // Only events marked handled are processed; of those, only the product quantity update has
        // any effect.
        if (!event.handled) {
            return;
        }

        if (TextUtils.equals("cart_product_num_update", event.target.name)) {
            trackEvent("购买数量");
            if (!TextUtils.isEmpty(event.data.message)) {
                com.dovar.dtoast.c.a(payActivity, event.data.message);
            }
            // On failure, the quantity adjustment is cleared and the product count goes back to
            // defaultNum before reloading; the reload happens in both cases.
            if (!event.data.success) {
                payActivity.payPresenter.numAdjust = 0;
                TradeNewManager tradeNewManager = payActivity.payPresenter;
                tradeNewManager.tradeInfo.productNum = tradeNewManager.defaultNum;
            }
            payActivity.payTrade();
            return;
        }
    }

    /**
     * Dispatches on the click target's name; each matching branch returns, so at most one action
     * runs per click.
     */
    public void onEventMainThread(HotPlugEvents.ClickEvent event) {
        if (payActivity == null) {
            return;
        }
        // Clicks whose data is "fun_dialog" are ignored here.
        if (event.data != null && TextUtils.equals(event.data.data, "fun_dialog")) {
            return;
        }

        String name = event.target.name;
        if (TextUtils.equals("pay_use_package", name)) {
            event.target.getIntParam("pay_type");
            // Toggles the other-package flag, stores it in preferences under
            // order_use_other_package and reloads with the new value.
            payActivity.payPresenter.tradeInfo.useOtherPackage = !payActivity.payPresenter.tradeInfo.useOtherPackage;
            PreferenceUtils.putBoolean(MinebexApp.appContext, "order_use_other_package", payActivity.payPresenter.tradeInfo.useOtherPackage);
            payActivity.payTrade();
            return;
        }

        // Opens the coupon page: the default cash coupon route, or the route named by the target
        // parameter, with fee, brand, shop and cart data; the choice returns under request code
        // 10001.
        if (TextUtils.equals("pey_select_coupon", name)) {
            if (paused) {
                return;
            }
            trackEvent("可抵用贝币");
            ClickEvent clickEvent = event.target;
            Intent intent = new Intent();
            String target = clickEvent.getParam("target");
            if (TextUtils.isEmpty(target)) {
                String couponUrl = HBRouter.URL_SCHEME + "://bb/trade/cash_coupon";
                intent.setClass(getActivity(), HBRouter.getActivityName(couponUrl));
            } else {
                intent.setClass(getActivity(), HBRouter.getActivityName(HBRouter.URL_SCHEME + "://" + target));
            }
            intent.putExtra("fragment_key", 0);
            intent.putExtra("total_fee", payActivity.payPresenter.tradeInfo.realPayment);
            intent.putExtra("coupon_brand_ids", payActivity.payPresenter.tradeInfo.couponBrandIds);
            intent.putExtra("c2c_coupon_brand_ids", payActivity.payPresenter.tradeInfo.ctcCouponShopIds);
            intent.putExtra("cart_ids", payActivity.payPresenter.tradeInfo.cartIds);
            intent.putParcelableArrayListExtra("coupons", payActivity.coupons);
            ChatNavigator.startFragmentForResult(this, intent, 10001);
            return;
        }

        if (TextUtils.equals("pay_open_address_aid", name)) {
            // Only stores the id for the next openAddressSelect; no reload happens.
            selectedAddressId = event.target.getIntParam("aid");
            return;
        }

        if (TextUtils.equals("pay_open_address_select", name)) {
            trackEvent("编辑地址");
            openAddressSelect();
            return;
        }

        if (TextUtils.equals("pay_add_address", name)) {
            openChangeAddress();
            return;
        }

        if (TextUtils.equals("pey_select_other_pay_type", name)) {
            if (paused) {
                return;
            }
            event.target.getIntParam("pay_type");
            // Every parameter except pay_type is merged into confirmParams as a string. This
            // overwrites existing keys but keeps earlier ones.
            Map<String, Object> funInfo = event.target.getParamsExcept("pay_type");
            if (funInfo != null) {
                if (payActivity.payPresenter.tradeInfo.confirmParams == null) {
                    payActivity.payPresenter.tradeInfo.confirmParams = new HashMap<>();
                }
                for (Map.Entry<String, Object> entry : funInfo.entrySet()) {
                    // For example, a parameter a with value 5 becomes the confirmParams entry "a"
                    // mapped to "5".
                    payActivity.payPresenter.tradeInfo.confirmParams.put(entry.getKey(), entry.getValue().toString());
                }
            }
            // Reloads so the server sees the merged confirm parameters.
            payActivity.payTrade();
            return;
        }

        if (TextUtils.equals("member_card_ad_show", name)) {
            // Tracked only on the first such event; later events are consumed without tracking.
            if (adShown) {
                Map<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("e_name", "会员卡");
                paramMap.put("router", "bb/trade/pay");
                paramMap.put("title", event.data.data);
                AnalyseManager2.getTracker().onEventWithParams("ad_show", paramMap);
                adShown = false;
            }
            return;
        }

        if (TextUtils.equals("pay_open_shop", name) || TextUtils.equals("pay_invoice_info", name)) {
            // An unknown-type show_invoice_alert click shows an info sheet; any other click on
            // these names follows its target route.
            if (event.target instanceof UnknownClickEvent && TextUtils.equals("show_invoice_alert", ((UnknownClickEvent) (event.target)).type)) {
                ClickEvent clickEvent = event.target;
                if (clickEvent != null) {
                    BdNoInvoiceDialogInfo mDialogInfo = new BdNoInvoiceDialogInfo();
                    mDialogInfo.mTitle = clickEvent.getParam("title");
                    mDialogInfo.mSubTitle = clickEvent.getParam("subtitle");
                    mDialogInfo.mDesc = clickEvent.getParam("desc");
                    mDialogInfo.mMainContent = clickEvent.getParam("main_content");

                    PayNoInvoiceInfoDialog mNoInvoiceInfoDialog = new PayNoInvoiceInfoDialog(payActivity);
                    View infoView = mNoInvoiceInfoDialog.getLayoutInflater().inflate(R.layout.dialog_pay_no_invoice, null);
                    ButterKnife.a(mNoInvoiceInfoDialog, infoView);
                    mNoInvoiceInfoDialog.setContentView(infoView);
                    // The bottom sheet cannot be hidden by dragging, so it closes only through the
                    // close and OK buttons, whose clicks the dialog itself handles.
                    BottomSheetBehavior mSheetBehavior = BottomSheetBehavior.from(mNoInvoiceInfoDialog.getWindow().findViewById(R.id.design_bottom_sheet));
                    mSheetBehavior.setHideable(false);
                    mNoInvoiceInfoDialog.mIvClose.setOnClickListener(mNoInvoiceInfoDialog);
                    mNoInvoiceInfoDialog.mTvOk.setOnClickListener(mNoInvoiceInfoDialog);
                    mNoInvoiceInfoDialog.show();
                    //设置数据
                    mNoInvoiceInfoDialog.mTvTitle.setText(mDialogInfo.mTitle);
                    mNoInvoiceInfoDialog.mTvSubTitle.setText(mDialogInfo.mSubTitle);
                    mNoInvoiceInfoDialog.mTvDesc.setText(mDialogInfo.mDesc);
                    mNoInvoiceInfoDialog.mTvContent.setText(mDialogInfo.mMainContent);
                }
            } else {
                String target = event.target.getParam("target");
                JsonObject invoice = event.target.getObjectParam("invoice");
                if (!TextUtils.isEmpty(target)) {
                    // http targets go through the ad router; any other target gets the app's URL
                    // scheme prepended if missing (bb/x becomes the scheme plus ://bb/x), with the
                    // invoice JSON passed in the bundle.
                    if (target.startsWith("http")) {
                        Ads ads = new Ads();
                        ads.target = target;
                        AdRouter.open(ads, getActivity());
                    } else {
                        Bundle b = new Bundle();
                        if (invoice != null && !TextUtils.isEmpty(invoice.toString())) {
                            b.putString("invoice", invoice.toString());
                        }
                        if (!target.startsWith(HBRouter.URL_SCHEME)) {
                            target = HBRouter.URL_SCHEME + "://" + target;
                        }
                        HBRouter.open(getActivity(), target, b);
                    }
                }
            }
            return;
        }

        if (TextUtils.equals("beibi_group_alert_info", name)) {
            // Only the show_beibi_group_alert type opens the tip dialog; other types are ignored.
            if (event.target instanceof UnknownClickEvent && TextUtils.equals("show_beibi_group_alert", ((UnknownClickEvent) (event.target)).type)) {
                ClickEvent clickEvent = event.target;
                if (clickEvent != null) {
                    BdRedCompileTipDialogInfo mRedTipInfo = new BdRedCompileTipDialogInfo();
                    mRedTipInfo.mTitle = clickEvent.getParam("title");
                    mRedTipInfo.mBottomTitle = clickEvent.getParam("bottom_title");
                    mRedTipInfo.mMainContent = clickEvent.getParam("main_content");
                    RedCompileTipFragment mRedDialog = RedCompileTipFragment.newInstance();
                    mRedDialog.showTipDialog(getFragmentManager(), mRedTipInfo);
                }
            }
            return;
        }

        if (TextUtils.equals("update_beibi_coupon_bind_pay", name)) {
            if (event.target instanceof UnknownClickEvent && TextUtils.equals("update_beibi_coupon_bind_pay", ((UnknownClickEvent) (event.target)).type)) {
                // Stores the parsed trace id on the trade, then reloads so it takes effect.
                payActivity.payPresenter.tradeInfo.fansCouponTraceId = CommonUtil.parseLong(event.target.getParam("fans_coupon_trace_id"));
                payActivity.payTrade();
            }
            return;
        }

        if (TextUtils.equals("pay_product_buyer_delete", name)) {
            if (event.target instanceof UnknownClickEvent && TextUtils.equals("pay_product_buyer_delete_type", ((UnknownClickEvent) (event.target)).type)) {
                String buyerIdDelete = event.target.getParam("buyer_id_delete");
                // For example, buyerIds "11,22,33" with "22" deleted becomes "11,33"; remove drops
                // only the first match, and the trade reloads even if the id was not found.
                if (!TextUtils.isEmpty(buyerIdDelete) && !TextUtils.isEmpty(payActivity.payPresenter.tradeInfo.buyerIds)) {
                    String buyerIdsStr = payActivity.payPresenter.tradeInfo.buyerIds;
                    List<String> buyerList = new ArrayList<>(Arrays.asList(buyerIdsStr.split(",")));
                    if (buyerList.contains(buyerIdDelete)) {
                        buyerList.remove(buyerIdDelete);
                    }
                    StringBuilder newBuyerIdsBuilder = new StringBuilder();
                    for (int i = 0; i < buyerList.size(); i++) {
                        if (i == buyerList.size() - 1) {
                            newBuyerIdsBuilder.append(buyerList.get(i));
                        } else {
                            newBuyerIdsBuilder.append(buyerList.get(i)).append(",");
                        }

                    }
                    payActivity.payPresenter.tradeInfo.buyerIds = newBuyerIdsBuilder.toString();
                    payActivity.payTrade();
                }
            }
            return;
        }
    }


    public void onEventMainThread(PayParam event) {

        if (event == null || TextUtils.isEmpty(event.value)) {
            return;
        }
        // A non-empty value is stored as the pending pay parameter and the trade reloads; null or
        // empty events are ignored.
        payActivity.payPresenter.tradeInfo.pendingPayParam = event.value;
        payActivity.payTrade();
    }

    public void onEventMainThread(StringHolder event) {
        if (event == null || TextUtils.isEmpty(event.value)) {
            return;
        }
        // Replaces the whole buyer id list with the given value and reloads.
        payActivity.payPresenter.tradeInfo.buyerIds = event.value;
        payActivity.payTrade();
    }

    /**
     * Rebuilds the third-party pay method view from the current bank type and wires its listeners;
     * it does nothing while thirdMethodView is null.
     */
    public final void setupThirdPayView() {
        if (thirdMethodView == null) {
            return;
        }

        thirdMethodView.removeAllViews();

        thirdMethodView.updatePayMethods(payActivity.payPresenter.tradeInfo.bankType, true);
        thirdMethodView.setOnBankSelectListener(new PayThridMethodView.BankSelectListener() {
            @Override
            public void onChangeBank() {
                // The chosen bank comes back under request code 2001 in onActivityResult.
                ChatNavigator.startFragmentForResult(PayNewFragment.this, new Intent(getContext(), BankTypeSelectorActivity.class), 2001);
            }
        });
        thirdMethodView.setOnPaySelectListener(new PayThridMethodView.PaySelectListener() {
            @Override
            public void onPayTypeSelected(int selectItem) {

                // Method 11 is also tracked with the trade id.
                if (selectItem == 11) {
                    Map param = new HashMap<>();
                    param.put("tid", payActivity.payPresenter.tradeInfo.tradeId);
                    analyse("二次支付页_勾选贝贷支付", param);
                }
                // Reloads when moving into or out of method 11 or 13; for example, going from 13
                // to 5 reloads, while going from 5 to 7 only records the choice.
                if (thirdMethodView.getLastThirdPayMethod() == 11 || selectItem == 11) {
                    payActivity.payTrade();
                } else if (thirdMethodView.getLastThirdPayMethod() == 13 || selectItem == 13) {
                    payActivity.payTrade();
                }

                thirdMethodView.setLastThirdPayMethod(selectItem);
            }
        });

        thirdMethodView.setOnBeiDaiSelectListener(new PayThridMethodView.BeiDaiSelectListener() {

            @Override
            public boolean canSelect() {
                // Method selection is allowed only when a confirmResult exists and the activity's
                // authorization popups report that it may proceed.
                return (payActivity.confirmResult != null) && payActivity.showPayPopups(
                        payActivity.confirmResult.mBeidaiPayDoubleAuthePop,
                        payActivity.confirmResult.mBeidaiPayAuthePop
                );
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000: {
                if (resultCode == Activity.RESULT_OK) {
                    Address newAddress = data.getParcelableExtra("address");
                    // No host, or the same address as the current one, means nothing to update.
                    if (payActivity == null || address != null && address.equals(newAddress)) {
                        break;
                    }
                    // Marks the address as changed and reloads with the new id.
                    payActivity.payPresenter.tradeInfo.addressId = newAddress.mId;
                    payActivity.payPresenter.tradeInfo.addressChanged = true;
                    payActivity.payTrade();
                }
                break;
            }
            case 10001: {
                if (resultCode == Activity.RESULT_OK) {
                    if (thirdMethodView != null) {
                        BdCoupon bdCoupon = data.getParcelableExtra("coupon");
                        boolean b = data.getBooleanExtra("activate", false);
                        // A coupon activated on that page is put at the front of the activity's
                        // coupon list.
                        if (bdCoupon != null && b) {
                            payActivity.coupons.add(0, bdCoupon);
                        }
                        // A null coupon clears the serial number, so returning without a choice
                        // removes the selected coupon.
                        payActivity.payPresenter.tradeInfo.couponSerialNumber = bdCoupon != null ? bdCoupon.serial_number : null;
                        payActivity.payPresenter.tradeInfo.couponState = 1;
                        // The reload is posted to run after the current result callback has
                        // finished.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (payActivity != null) {
                                    payActivity.payTrade();
                                }
                            }
                        });
                    }
                }
                break;
            }
            case 2001: {
                if (resultCode == Activity.RESULT_OK) {
                    if (thirdMethodView != null) {
                        BankType bankType = data.getParcelableExtra("bank_type");
                        if (bankType != null) {
                            // Only the trade info and the view are updated; no reload happens.
                            payActivity.payPresenter.tradeInfo.bankType = bankType;
                            thirdMethodView.setBankType(bankType);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns 0 when there is no third-party pay view.
     */
    protected final int getThirdPayType() {
        if (thirdMethodView != null) {
            return thirdMethodView.getThridPayType();
        }
        return 0;
    }

    public final void setPayType(String payType) {
        // Keeps the local flag and the trade's payTypeName in step.
        this.payType = payType;
        payActivity.payPresenter.tradeInfo.payTypeName = this.payType;
    }

    protected final String buildProductMessages() {
        // Collects non-empty product messages keyed by cell tag as JSON; for example, tags a and b
        // with messages x and empty give {"a":"x"}, and when no message is present the result is
        // "".
        if (cellItems == null || cellItems.isEmpty()) {
            return "";
        }
        Map<String, String> messageMap = new HashMap<>();
        for (ItemCell item : cellItems) {
            if (item instanceof PayProductMessageCell) {
                PayProductMessageCell messageCell = (PayProductMessageCell) item;
                final String productMessage = messageCell.getMessage();
                if (!TextUtils.isEmpty(productMessage)) {
                    // Cells that share a tag overwrite each other, so the last one wins.
                    messageMap.put(messageCell.getItemTag(), productMessage);
                }
            }
        }
        return messageMap.size() > 0 ? GsonUtils.toJsonWithType(messageMap, new TypeToken<HashMap<String, String>>() {
        }.getType()) : "";
    }

    protected final void openAddressSelect() {
        Intent intent = new Intent();
        String addressUrl = HBRouter.URL_SCHEME + "://bb/user/delivery_address";
        intent.setClass(getActivity(), HBRouter.getActivityName(addressUrl));
        // Both address routes use request code 1000, so their results go through the same
        // onActivityResult branch.
        intent.putExtra("address_type", 0);
        intent.putExtra("aid", selectedAddressId);
        ChatNavigator.startFragmentForResult(this, intent, 1000);
    }

    final void openChangeAddress() {
        Intent intent = new Intent();
        String addressUrl = HBRouter.URL_SCHEME + "://bb/trade/change_order_address";
        intent.setClass(getActivity(), HBRouter.getActivityName(addressUrl));
        ChatNavigator.startFragmentForResult(this, intent, 1000);
    }

    public void onEventMainThread(CertificateNotify event) {
        // A successful certificate update reloads the trade; failures are ignored.
        if (event.success) {
            if (payActivity != null) {
                payActivity.payTrade();
            }
        }
    }

    public void onEventMainThread(HotPlugEvents.ResultEvent event) {
        // Acts only on successful results with a host present, then dispatches on the message
        // text.
        if (event == null || !event.success || payActivity == null) {
            return;
        }
        if (TextUtils.equals("pay_id_card_number", event.message)) {
            // The ID number update reloads only when memberEnterType is -1.
            if (payActivity.memberEnterType == -1) {
                payActivity.payTrade();
            }
            return;
        }

        if (TextUtils.equals("address_delete", event.message)) {
            // Clearing both the trade's address id and the local address keeps the order button
            // from using the deleted address.
            payActivity.payPresenter.tradeInfo.addressId = 0;
            address = null;
            payActivity.payTrade();
            return;
        }
        if (TextUtils.equals("address_changed", event.message)) {
            payActivity.payTrade();
            return;
        }

        if (TextUtils.equals("buy_fans_welfare_success", event.message)) {
            // Skips the reload when the activity's isTurnBack flag is set.
            if (!payActivity.isTurnBack) {
                payActivity.payTrade();
            }
        }
    }

    /**
     * 会员卡开关切换时，刷新结算页
     */
    public void onEventMainThread(MemberCardCloseEvent event) {
        if (event == null || payActivity == null || payActivity.payPresenter == null || payActivity.payPresenter.tradeInfo == null) {
            return;
        }
        // Tracks the new switch state with its tip text, stores it on the trade and reloads.
        if (event.memberEnabled) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("title", event.tipText);
            PageTracker.getInstance().trackPageEvent(null, "会员卡开关_打开", map);
        } else {
            HashMap<String, Object> _map = new HashMap<>();
            _map.put("title", event.tipText);
            PageTracker.getInstance().trackPageEvent(null, "会员卡开关_关闭", _map);
        }
        payActivity.payPresenter.tradeInfo.memberCardEnabled = event.memberEnabled;
        payActivity.payTrade();
    }

    /**
     * 同步会员卡开关状态到结算页
     */
    public void onEventMainThread(MemberCardCloseEvent.MemberCardToggleEvent event) {
        if (payActivity == null || payActivity.payPresenter == null || payActivity.payPresenter.tradeInfo == null) {
            return;
        }
        // Only syncs the state; unlike the close event above, it does not reload.
        payActivity.payPresenter.tradeInfo.memberCardEnabled = event.enabled;
    }

    /**
     * 同步购买协议状态到结算页
     */
    public void onEventMainThread(PayUserAgreementCell.AgreementCheckTask event) {
        if (payActivity == null || payActivity.payPresenter == null || payActivity.payPresenter.tradeInfo == null) {
            return;
        }
        // Keeps the latest task so the order button can check its agreed flag and run it.
        agreementEvent = event;
    }

    /**
     * 同步预售定金协议状态到结算页
     */
    public void onEventMainThread(DepositRuleInfoCell.AgreementCheckRunnable event) {
        if (payActivity == null || payActivity.payPresenter == null || payActivity.payPresenter.tradeInfo == null) {
            return;
        }
        // Keeps the latest runnable so the order button can check its checked flag and run it.
        depositRuleEvent = event;
    }


    public void onEventMainThread(MemberCardCellHolder.UrlEvent event) {
        if (payActivity == null) {
            return;
        }
        // Shows a loading dialog, puts a transparent web popup over the activity and loads the
        // event URL into it.
        payActivity.showLoadingDialog();
        final View popView = LayoutInflater.from(payActivity).inflate(R.layout.pay_member_card_pop_layout, null, false);
        final HybridWebView webView = (HybridWebView) popView.findViewById(R.id.webview);
        webView.disablePullToRefresh();

        IPaySuccessCouponShare.ShareViewAttacher.attachToActivity(payActivity, popView);

        // Removes the popup once: the first call destroys the WebView and removes the view and
        // returns true, and later calls return false.
        final VarargsInvoker callback = new VarargsInvoker() {
            private boolean dismissed = false;

            @Override
            public Object[] invoke(Object... args) {
                boolean handled = false;
                if (!dismissed) {
                    // The WebView is destroyed before its container leaves the hierarchy.
                    webView.getRefreshableView().destroy();
                    ((ViewGroup) (popView.getParent())).removeView(popView);
                    dismissed = true;
                    handled = true;
                }
                return Arrays.asList(handled).toArray();
            }
        };
        webView.getRefreshableView().setBackgroundColor(0x00000000);
        webView.getRefreshableView().setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs the app router can open are consumed; all others load in the WebView.
                if (HBRouter.open(view.getContext(), url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    // Page completion closes the loading dialog; any exception from that is
                    // swallowed.
                    payActivity.dismissLoadingDialog();
                } catch (Exception e) {
                    // Dismiss progress dialog Exception.
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                try {
                    // A load error closes the popup through the same one-shot callback.
                    callback.invoke();
                } catch (Exception e) {
                }

            }
        });
        webView.getRefreshableView().loadUrl(event.url);

        // The same callback is handed to the activity and to the close-popup action, so either one
        // can dismiss the popup.
        payActivity.pendingTradeResult = callback;
        HybridActionClosePoplayerForPay.sCallback = callback;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag lets paused-sensitive handlers act again.
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    final void trackEvent(String eventName) {
        // Each event carries the item ids, the relation shop id and the page route.
        Map params = new HashMap<>();
        params.put("iids", collectIids());
        params.put("shop_id", LoginTypeManager.getRelationShopId());
        params.put("router", "bb/trade/pay");
        analyse(eventName, params);
    }

    private String collectIids() {
        // Joins product ids across cart items with commas; for example, items holding products 1,2
        // and 3 give "1,2,3", and an item with no products still adds its separator, as in
        // "1,2,,3".
        ArrayList<CartItem> cartItems = payActivity.getCartItems();
        if (cartItems == null || cartItems.size() <= 0) {
            return "";
        }
        StringBuilder iids = new StringBuilder();
        for (int i = 0; i < cartItems.size(); ++i) {
            CartItem cartItem = cartItems.get(i);
            if (cartItem != null && cartItem.mProducts != null) {
                for (int j = 0; j < cartItem.mProducts.size(); ++j) {
                    iids.append(cartItem.mProducts.get(j).mIId);
                    if (j != cartItem.mProducts.size() - 1) {
                        iids.append(",");
                    }
                }
            }
            if (i != cartItems.size() - 1) {
                iids.append(",");
            }
        }
        return iids.toString();
    }

    public void onEventMainThread(DismissDialogEvent event) {
        // Closes the inner dialog of the pay password dialog when it is showing, then moves the
        // activity to step 3 in every case.
        if (payActivity.payPasswordDialog != null && payActivity.payPasswordDialog.isShowing()) {
            if (payActivity.payPasswordDialog.dialog != null) {
                payActivity.payPasswordDialog.dialog.dismiss();
            }
        }
        payActivity.goToStep(3);
    }
}
