/*
 * Shows the user's orders as a tabbed pager with one order-list fragment per order type. onCreate
 * turns the launch extras into statusType, source and hide settings, builds a list of (type,
 * title) pages, hands it to OrderPagerAdapter and opens the tab that matches the status. That same
 * pages list is later read by the search button, getTabIndex and the adapter's tab titles.
 * updateCounts and updateTopbar refresh the tab titles and the header after onCreate. The
 * return-reason dialog, its two click listeners and returnApplyListener all share the dialog
 * field, and every finish posts a ResultEvent.
 */
package com.valsaro.minebex.beidian.orderlist.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.aftersale.fragment.AftersaleRecordFragment;
import com.valsaro.minebex.analyse.BaseFragmentStateAdapter;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.ViewPagerPageTracker;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.FieldKey;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model2.IndexHolder;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.order.model.OrderConfig;
import com.valsaro.minebex.order.model.OrderListModel;
import com.valsaro.minebex.order.adapter.CancelReasonAdapter;
import com.valsaro.minebex.order.model.OrderReturnApply;
import com.valsaro.minebex.order.model.OrderReturnReason;
import com.valsaro.minebex.order.model.OrderReturnReasonList;
import com.valsaro.minebex.order.request.OrderReturnApplyRequest;
import com.valsaro.minebex.trade.route.RouteIntents;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.ad.AdRouter;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.event.ResultEvent;
import com.valsaro.beishop.bdbase.event.UpdateCartEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Router(bundleName = "Core", login = true, value = {"obm/sale/order_list", "obm/trade/order_list"})
@TrackingConfig(name = "我的订单", isolated = true)
public class BdOrderListActivity extends BdBaseActivity implements BdOrderListFragment.TabProvider {

    // Holds the raw status extra, or an empty string when it is absent; it is set near the end of
    // onCreate.
    @FieldKey(value = "status")
    private String orderStatus;

    @FieldKey(value = "sub_source")
    String subSource;
    // Is 0 or 1 and is flipped by the hide icon. It is passed to the adapter at creation, when it
    // is still 0, and is also returned by getOrderType and sent with searches.
    int hideMode = 0;
    String source;
    ImageView hideIcon;
    private TextView topDesc;
    private ImageView searchIcon;
    private PagerSlidingTabStrip tabStrip;
    private ViewPagerAnalyzer viewPager;
    private boolean ready = false;

    // Holds the page type to open, mapped from the status extra in onCreate. Values of 10 and
    // above select a single page with no tabs.
    private int statusType;
    private List<String> orderTabs;
    private OrderPagerAdapter pagerAdapter;

    // Comes from the isinvite extra; when it is 1, finish relaunches the app-scheme intent in a
    // cleared task.
    private int inviteFlag;

    @Override
    public List<PageListener> getPageListener() {
        return Arrays.asList(
                (PageListener) new ViewPagerPageTracker(viewPager)
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_bd_order_list);
        // orderTabs stays null when no OrderConfig is available.
        OrderConfig orderConfig = ConfigManager.getInstance().getConfig(OrderConfig.class);
        if (orderConfig != null) {
            orderTabs = orderConfig.mOrderTypeTabs;
        }
        // Without extras, the final else branch picks the defaults: status 0, source my_order and
        // sub source platform.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            inviteFlag = bundle.getInt("isinvite", 0);
            String status = bundle.getString("status");
            // A missing status leaves statusType at 0, and an unrecognised status also gives 0,
            // the all tab.
            if (status != null) {
                if ("waiting_for_pay".equals(status)) {
                    statusType = 1;
                } else if ("wait_for_ship_receive".equals(status)) { //待收货
                    statusType = 3;
                } else if ("wait_for_pintuan".equals(status)) {
                    statusType = 2;
                } else if ("done".equals(status)) {
                    statusType = 4;
                } else if ("wait_for_income".equals(status)) { // 待收益
                    statusType = 10;
                } else if ("total_income".equals(status)) { // 总收益
                    statusType = 11;
                } else if ("wait_for_ship".equals(status)) { // 待发货
                    statusType = 5;
                } else {
                    statusType = 0;
                }
            }

            String from = bundle.getString("source");
            // Any non-empty value other than my_shop becomes my_order. An empty or missing value
            // leaves source null, and then neither the completed tab nor the review tab is added.
            if (!TextUtils.isEmpty(from)) {
                switch (from) {
                    case "my_order":
                    case "my_shop":
                        source = from;
                        break;
                    default:
                        source = "my_order";
                        break;
                }
            }

            String fromSub = bundle.getString("sub_source");
            // Normalised like source, except that a missing value also becomes platform. The
            // result is overwritten with platform a few lines below in every case.
            if (!TextUtils.isEmpty(fromSub)) {
                switch (fromSub) {
                    case "platform":
                    case "self":
                        subSource = fromSub;
                        break;
                    default:
                        subSource = "platform";
                        break;
                }
            } else {
                subSource = "platform";
            }
        } else {
            statusType = 0;
            source = "my_order";
            subSource = "platform";
        }

        topDesc = (TextView) findViewById(R.id.top_desc);

        //子来源固定为平台订单
        subSource = "platform";
        HBTopbar hbTopbar = (HBTopbar) CommonUtil.findActivityViewById(this, R.id.top_bar);
        findViewById(R.id.ll_topbar);
        hideIcon = (ImageView) findViewById(R.id.iv_hide);
        searchIcon = (ImageView) findViewById(R.id.iv_search);

        hbTopbar.setLeftIcon(R.drawable.ic_navibar_backarrow, new HBTopbar.TopbarClickListener() {
            @Override
            public void onTopbarClick(View v) {
                finish();
            }
        });
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tabs);
        tabStrip.setTabTextSizeSelected(16);
        viewPager = (ViewPagerAnalyzer) findViewById(R.id.viewpager);
        HashMap<String, String> additionMap = new HashMap<>();
        additionMap.put("sub_source", subSource);
        viewPager.setAdditionMap(additionMap);
        List<Pair<Integer, String>> pages = new ArrayList();
        // The income views (10 and 11) get one untitled page and a hidden tab strip, and the strip
        // is never attached to the pager further down.
        if (statusType >= 10) {
            findViewById(R.id.fl_tab_container).setVisibility(View.GONE);
            findViewById(R.id.tab_container_divider).setVisibility(View.GONE);
            pages.add(new Pair(statusType, ""));
        } else {
            tabStrip.setTabTextColorSelected(getResources().getColor(R.color.color_1F222B));
            tabStrip.setTextColor(getResources().getColor(R.color.text_main_99));
            getResources();
            tabStrip.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            //0 全部
            pages.add(new Pair(0, "全部"));
            //1 待付款
            if ("platform".equals(subSource)) {
                // subSource is always platform at this point, so the second tab is the to-pay one
                // (type 1).
                pages.add(new Pair(1, "待付款"));
            } else { //5 待发货
                pages.add(new Pair(5, "待发货"));
            }
            //3 待收货
            pages.add(new Pair(3, "待收货"));
            // For source my_shop the pages end up as [0, 1, 3, 4 已完成], and for my_order as [0, 1,
            // 3, 4 待评价]. Both use type 4; only the title differs.
            if (TextUtils.equals(source, "my_shop")) {
                //4 完成
                pages.add(new Pair(4, "已完成"));
            }
            if (TextUtils.equals(source, "my_order")) {
                pages.add(new Pair(4, "待评价"));
            }
        }
        // The adapter keeps this very list, so lookups by index (search, getTabIndex) see the same
        // order as the tabs.
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), source, pages, hideMode, subSource, null);
        viewPager.setThisViewPageAdapterBeforePageReady(true);
        viewPager.setAdapter(pagerAdapter);
        if (statusType < 10) {
            tabStrip.setViewPager(viewPager);
            // Selects the tab whose type equals statusType. For example, status done gives 4,
            // which is found at index 3 in [0, 1, 3, 4]. When no tab has that type, such as 2 or 5
            // here, the pager stays on index 0.
            if (statusType > 0) {
                // The disabled flag is raised only around this programmatic selection and lowered
                // right after it.
                viewPager.disabled = true;
                for (int i = 0; i < pages.size(); i++) {
                    if (((Integer) pages.get(i).first).intValue() == statusType) {
                        viewPager.setCurrentItem(i);
                    }
                }
                viewPager.disabled = false;
            }
        }

        String statusString = getIntent().getStringExtra("status");
        orderStatus = TextUtils.isEmpty(statusString) ? "" : statusString;

        // A title extra replaces the default 我的订单 heading.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title))
            hbTopbar.setTitle(title);
        else
            hbTopbar.setTitle("我的订单");


        TextView middleTitle = (TextView) hbTopbar.findChild(Layout.MIDDLE, 1);
        if (middleTitle != null) {
            middleTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        hideIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between 0 and 1 and posts the new value as an IndexHolder on the default
                // EventBus. The adapter and the fragments it already built are not updated
                // directly.
                if (hideMode == 0) {
                    hideIcon.setImageResource(R.drawable.ic_shop_conceal);
                    hideMode = 1;
                } else {
                    hideIcon.setImageResource(R.drawable.ic_shop_look);
                    hideMode = 0;
                }
                EventBus.getDefault().post(new IndexHolder(hideMode));
            }
        });
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes source, the shown page's type, the hide mode and the sub source to the
                // order search route. For example, on the 待收货 tab order_type is 3.
                Bundle bundle = new Bundle();
                bundle.putString("order_source", source);
                // The order type is taken from the page currently shown by the pager.
                bundle.putInt("order_type", pagerAdapter.pages.get(viewPager.getCurrentItem()).first);
                bundle.putInt("order_hide_mode", hideMode);
                bundle.putString("order_sub_source", subSource);
                HBRouter.open(BdOrderListActivity.this, HBRouter.URL_SCHEME + "://obm/search/orderlist", bundle);
            }
        });
        ready = true;
    }

    // Stores the per-status counts on the adapter, whose getPageTitle appends them to the tab
    // titles. This is skipped for the 10 view, which has no visible tabs.
    public final void updateCounts(HashMap<String, Integer> counts) {
        if (statusType == 10) {
            return;
        }
        pagerAdapter.tabCounts = counts;
        tabStrip.a();
    }

    /**
     * 更新顶部标题栏和描述区域
     */
    public final void updateTopbar(final OrderListModel.OrderHelpModel model, String desc, final OrderListModel.OrderWaitIncomeTitleModel orderWaitIncomeTitleModel) {
        // Only a non-empty help title re-sets the back arrow. In the 10 view it also adds a right
        // subtitle that opens model.url through AdRouter.
        if (model != null && !TextUtils.isEmpty(model.title)) {
            HBTopbar hbTopbar = (HBTopbar) CommonUtil.findActivityViewById(this, R.id.top_bar);
            hbTopbar.setLeftIcon(R.drawable.ic_navibar_backarrow, new HBTopbar.TopbarClickListener() {
                @Override
                public void onTopbarClick(View v) {
                    finish();
                }
            });
            if (statusType == 10) {
                hbTopbar.setRightSubTitle(model.title, new HBTopbar.TopbarClickListener() {
                    @Override
                    public void onTopbarClick(View v) {
                        Ads ads = new Ads();
                        ads.target = model.url;
                        AdRouter.open(ads, BdOrderListActivity.this);
                    }
                });
            }
        }
        // The description strip is hidden when it is empty, and always in the 10 view.
        if (TextUtils.isEmpty(desc) || statusType == 10) {
            topDesc.setVisibility(View.GONE);
        } else {
            topDesc.setVisibility(View.VISIBLE);
            topDesc.setText(desc);
        }

        // Only the 10 view shows the total income block. Its detail and help icons each open the
        // model's target through UrlRouter and report a click event.
        if (orderWaitIncomeTitleModel != null) {
            HBTopbar hbTopbar = (HBTopbar) CommonUtil.findActivityViewById(this, R.id.top_bar);
            if (statusType == 10) {
                hbTopbar.findViewById(R.id.ll_totle_income).setVisibility(View.VISIBLE);
                hbTopbar.findViewById(R.id.iv_nav_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UrlRouter.open(BdOrderListActivity.this, orderWaitIncomeTitleModel.mIncomeInfoTarget, null);
                        Map<String, Object> eventMap = new HashMap<>();
                        eventMap.put("e_name", "我的店_余额_提现明细_点击");
                        PageTracker.getInstance().trackGlobalEvent("event_click", eventMap);
                    }
                });
                hbTopbar.findViewById(R.id.iv_nav_help).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UrlRouter.open(BdOrderListActivity.this, orderWaitIncomeTitleModel.mHelpTarget, null);
                        Map<String, Object> eventMap = new HashMap<>();
                        eventMap.put("e_name", "我的店_余额_帮助_点击");
                        PageTracker.getInstance().trackGlobalEvent("event_click", eventMap);
                    }
                });
            }
        }
    }

    @Override
    public void finish() {
        // Both back arrows end here. An invite launch replaces the task with the app-scheme intent
        // opened on tab 0.
        if (inviteFlag == 1) {
            Intent intent = RouteIntents.appSchemeIntent(this);
            intent.putExtra("from_pay", true);
            intent.putExtra("tab", 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ChatNavigator.startActivity(this, intent);
        }
        // Posted on every finish, before super.finish.
        EventBus.getDefault().post(new ResultEvent(4, false));
        super.finish();
    }

    // Holds the reason id of the last submitted return application, set by
    // ReturnApplyClickListener.
    int returnReasonId = 0;
    // Holds the return reason dialog currently shown, or null. It is cleared by the cancel button
    // and by a successful application.
    public Dialog dialog;
    SimpleListener<OrderReturnApply> returnApplyListener;

    {
        // Built in an instance initializer, so each activity has its own listener, which is reused
        // by every return request it queues.
        returnApplyListener = new SimpleListener<OrderReturnApply>() {
            @Override
            public void onSuccess(OrderReturnApply data) {
                // The loading dialog shown by ReturnApplyClickListener is closed on both the
                // success and the error path.
                BdOrderListActivity.this.dismissLoadingDialog();
                if (!TextUtils.isEmpty(data.message)) {
                    com.dovar.dtoast.c.a(BdOrderListActivity.this, data.message);
                }
                // On failure only the message is shown, and the reason dialog stays open.
                if (data.success) {
                    //退款申请成功后需要判断是否需要关闭弹窗
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    com.dovar.dtoast.c.a(BdOrderListActivity.this, data.message);
                    //通知刷新采购车
                    EventBus.getDefault().post(new UpdateCartEvent());
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Exception e) {
                BdOrderListActivity.this.dismissLoadingDialog();
                handleException(e);
            }
        };
    }

    /**
     * Shows the return reasons of order oid; the OK button applies for the return with the chosen
     * reason.
     */
    public final void showReturnReasonList(OrderReturnReasonList list, String oid) {
        // Returns without showing anything when the list or its reasons are null.
        if (list == null || list.mOrderReturnReasons == null) {
            return;
        }
        List<String> reasons = new ArrayList<>();
        // The descriptions keep the order of mOrderReturnReasons, so an adapter position indexes
        // the same reason in ReturnApplyClickListener.
        for (OrderReturnReason reason : list.mOrderReturnReasons) {
            reasons.add(reason.desc);
        }
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.trade_refund_layout, null);
        // Each call replaces the dialog field with a new dialog.
        dialog = new Dialog(this, R.style.AftersaleNoContentDialogTheme);
        dialog.getWindow().setContentView(layout);
        ((TextView) layout.findViewById(R.id.tv_title)).setText(list.title);
        CancelReasonAdapter adapter = new CancelReasonAdapter(this, reasons);
        ((ListView) layout.findViewById(R.id.trade_select_list)).setAdapter(adapter);
        layout.findViewById(R.id.moment_btn_cancle).setOnClickListener(new ReasonCancelClickListener(this));
        layout.findViewById(R.id.moment_btn_ok).setOnClickListener(new ReturnApplyClickListener(this, adapter, list, oid));
        dialog.show();
    }

    @Override
    public String getRouter(List<String> pathSegments, int statusType) {
        // Ignores both parameters. The router_target extra is used when present, otherwise
        // obm/trade/order_list.
        String target = HBRouter.getString(getIntent().getExtras(), "router_target");
        return TextUtils.isEmpty(target) ? "obm/trade/order_list" : target;
    }

    @Override
    public final int getCurrentTabIndex() {
        return viewPager.getCurrentItem();
    }

    @Override
    public final int getOrderType() {
        // Returns the hide mode, 0 or 1, not a page type.
        return hideMode;
    }

    @Override
    public final int getTabIndex(int tab) {
        // Returns the index of the first page with the given type, or 0 when there is none. For
        // example, type 3 in [0, 1, 3, 4] gives 2, and type 5 gives 0.
        OrderPagerAdapter adapter = pagerAdapter;
        for (int i = 0; i < adapter.pages.size(); i++) {
            if (adapter.pages.get(i).first.intValue() == tab) {
                return i;
            }
        }
        return 0;
    }

    static final class OrderPagerAdapter extends BaseFragmentStateAdapter {

        List<Pair<Integer, String>> pages;
        /**
         * Maps status keys to counts and is set by updateCounts. It is null until then, which
         * leaves the titles without counts.
         */
        HashMap<String, Integer> tabCounts;
        private String source;
        private int hideMode;
        private String subSource;

        OrderPagerAdapter(FragmentManager fm, String source, List<Pair<Integer, String>> pages, int hideMode, String subSource, HashMap<String, Integer> tabCounts) {
            super(fm);
            this.pages = pages;
            this.source = source;
            this.subSource = subSource;
            this.hideMode = hideMode;
            this.tabCounts = tabCounts;
        }

        @Override
        public final Fragment getItem(int position) {
            // A page of type -1 gets the aftersale record fragment instead of an order list.
            if (pages.get(position).first == -1) {
                return AftersaleRecordFragment.newInstance("my_shop");
            }
            // Records the type in the static orderType field, shared by all instances, before
            // building the fragment.
            orderType = pages.get(position).first;
            return BdOrderListFragment.newInstance(pages.get(position).first, source, hideMode, subSource);
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            int num = 0;
            if (tabCounts != null) {
                // Counts are keyed by OrderStatusMapper.getStatusKey of the page type. A count of
                // 2 on the 待收货 page gives 待收货(2), while 0 or no entry gives the plain title.
                Integer value = tabCounts.get(OrderStatusMapper.getStatusKey(pages.get(position).first));
                if (value != null) {
                    num = value.intValue();
                }
            }
            if (num > 0) {
                return pages.get(position).second + "(" + num + ")";
            }
            return pages.get(position).second;
        }

        @Override
        public final int getCount() {
            return pages.size();
        }
    }

    // Holds the last page type passed to getItem. It is static, so one value is shared by every
    // activity and adapter.
    static volatile int orderType;

    public static final class ReasonCancelClickListener implements View.OnClickListener {

        private BdOrderListActivity activity;

        public ReasonCancelClickListener(BdOrderListActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            // Closes the dialog and clears the field, so a later successful application finds no
            // dialog to dismiss.
            activity.dialog.dismiss();
            activity.dialog = null;
        }
    }

    public static final class ReturnApplyClickListener implements View.OnClickListener {

        private BdOrderListActivity activity;
        private CancelReasonAdapter adapter;
        private OrderReturnReasonList reasons;
        /**
         * Holds the order id that was passed as oid to showReturnReasonList.
         */
        private String reasonSource;

        public ReturnApplyClickListener(BdOrderListActivity activity, CancelReasonAdapter adapter,
                OrderReturnReasonList reasons, String reasonSource) {
            this.activity = activity;
            this.adapter = adapter;
            this.reasons = reasons;
            this.reasonSource = reasonSource;
        }

        @Override
        public final void onClick(View view) {
            // A position such as -1, or one past the end, submits nothing and leaves the dialog
            // open.
            int position = adapter.selectedPosition;
            //仅在选中位置有效时提交申请
            if (position >= 0 && position < reasons.mOrderReturnReasons.size()) {
                // The id is stored on the activity before the request is built from it.
                activity.returnReasonId = reasons.mOrderReturnReasons.get(position).reason_id;
                OrderReturnApplyRequest request = new OrderReturnApplyRequest();
                request.setOid(reasonSource);
                request.setReasonId(activity.returnReasonId);
                request.setRequestListener(activity.returnApplyListener);
                request.setLoadingType(1);
                // The request is queued first and the loading dialog shown after it;
                // returnApplyListener closes the loading dialog on success or error.
                activity.addRequestToQueue(request);
                activity.showLoadingDialog(R.string.aftersale_loading_message_process);
            }
        }
    }
}
