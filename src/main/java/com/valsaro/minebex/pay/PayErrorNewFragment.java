/*
 * Shows the pay-failure screen's cell list and lets the user retry payment through the hosting
 * PayNewActivity. onCreate builds a HotPlugComponent from the registrar, converter and cell
 * service and passes it to PayListPresenter; the presenter's items list is shared with a
 * HotPlugAdapter, which sits inside an AdapterWrapper that the list view displays, and new cells
 * arrive through onDataLoaded. Cell clicks, cell errors and pay-refresh requests come in as
 * EventBus events on the main thread and are turned into changes to
 * payActivity.payPresenter.tradeInfo and refresh or pay calls on the activity. The fragment
 * registers on EventBus in onCreate and unregisters in onDestroy, so events are handled for that
 * whole span.
 */
package com.valsaro.minebex.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.hbhotplugui.HotPlugComponent;
import com.valsaro.minebex.hbhotplugui.adapter.HotPlugAdapter;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents;
import com.valsaro.minebex.order.adapter.AdapterWrapper;
import com.valsaro.minebex.pay.hotplug.PayListPresenter;
import com.valsaro.minebex.pay.hotplugui.service.CellService;
import com.valsaro.minebex.pay.hotplugui.service.CellViewHolderRegistrar;
import com.valsaro.minebex.pay.hotplugui.service.PayListConverter;
import com.valsaro.minebex.trade.model.BankType;
import com.valsaro.minebex.trade.pay.BankTypeSelectorActivity;
import com.valsaro.minebex.trade.pay.payviews.PayThridMethodView;
import com.valsaro.minebex.utils.ActivityJumper;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.event.PayRefreshEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Acts as the presenter's callback, so the presenter drives loading through onStart2, onDataLoaded
 * and onEnd.
 */
@TrackingConfig(name = "支付失败页")
public class PayErrorNewFragment
        extends BaseFragment
        implements PayListPresenter.PayListCallback
{
    /**
     * Pull-to-refresh wrapper around the list; its inner ListView is kept in listView once the
     * view exists.
     */
    private AutoLoadMoreListView loadMoreListView;
    private ListView listView;
    private EmptyView emptyView;
    private EmptyView headerEmptyView;

    private HotPlugAdapter hotplugAdapter;
    /**
     * Outer adapter given to the ListView; hotplugAdapter is its inner adapter, so refreshes are
     * announced on this one.
     */
    private AdapterWrapper orderAdapter;

    public PayListPresenter presenter;

    /**
     * Host activity, which owns the trade info and every pay, submit and refresh action used here.
     */
    private PayNewActivity payActivity;

    /**
     * Not assigned within this class; the methods that use it skip their work or return a default
     * when it is null.
     */
    public PayThridMethodView thirdMethodView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before payActivity is set, which is why the click handler checks payActivity
        // for null.
        EventBus.getDefault().register(this);

        HotPlugComponent.Builder builder = new HotPlugComponent.Builder();
        builder.initializer = new CellViewHolderRegistrar();
        builder.provider = new PayListConverter();
        builder.renderer = new CellService();
        HotPlugComponent dataService = builder.build();

        presenter = new PayListPresenter(this, dataService);
        // The adapter is built over the presenter's items list, so both start from the same list
        // object.
        hotplugAdapter = new HotPlugAdapter(dataService, presenter.items);

        orderAdapter = new AdapterWrapper(getActivity());
        orderAdapter.adapter = hotplugAdapter;
        // The cast fails with a ClassCastException if the fragment is hosted by any other activity
        // type.
        payActivity = (PayNewActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        headerEmptyView = new EmptyView(getActivity());
        mFragmentView = inflater.inflate(R.layout.fragment_pay_error_new, container, false);
        loadMoreListView = (AutoLoadMoreListView) findViewById(R.id.cart_list_view);
        emptyView = (EmptyView) findViewById(R.id.cart_empty_view);
        findViewById(R.id.btn_pay_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Submitting is gated on the pay popups of the current trade info.
                if (payActivity.showPayPopupsWithPending(payActivity.payPresenter.tradeInfo.selectDoubleCreditPayPop, payActivity.payPresenter.tradeInfo.selectCreditPayPop, payActivity.payPresenter.tradeInfo.confirmPayPop)) {
                    payActivity.submitTrade();
                }
            }
        });
        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull gestures are switched off, so the list only changes through the presenter
        // callbacks.
        loadMoreListView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView = loadMoreListView.getRefreshableView();
        // The wrapper, not hotplugAdapter, is attached, so a change must be announced through
        // orderAdapter as onDataLoaded does.
        listView.setAdapter(orderAdapter);
    }

    @Override
    public final void onDataLoaded(List<ItemCell> items, Object result) {
        dismissLoadingDialog();
        // Replaces the inner adapter's items and then notifies the outer wrapper so the ListView
        // redraws.
        hotplugAdapter.setItems(items);
        orderAdapter.notifyDataSetChanged();
    }

    public final int getThirdPayType() {
        if (thirdMethodView != null) {
            return thirdMethodView.getThridPayType();
        }
        // With no third-party view there is no selection, and 0 is returned.
        return 0;
    }

    public final void setupThirdPayView() {
        if (thirdMethodView == null) return;

        // Clears earlier method rows so repeated calls rebuild the view instead of appending
        // duplicates.
        thirdMethodView.removeAllViews();
        thirdMethodView.updatePayMethods(payActivity.payPresenter.tradeInfo.bankType, true);

        thirdMethodView.setOnBankSelectListener(new PayThridMethodView.BankSelectListener() {
            @Override
            public final void onChangeBank() {
                // The request code 2001 is the one onActivityResult matches to read the chosen
                // bank type.
                ActivityJumper.startActivityForResult(
                        PayErrorNewFragment.this,
                        new Intent(getContext(), BankTypeSelectorActivity.class),
                        2001
                );
            }
        });

        thirdMethodView.setOnPaySelectListener(new PayThridMethodView.PaySelectListener() {
            @Override
            public final void onPayTypeSelected(int payMethod) {
                // 11 is the BeiDai pay method
                if (payMethod == 11) {
                    Map params = new HashMap<>();
                    params.put("tid", payActivity.payPresenter.tradeInfo.tradeId);
                    analyse("二次支付页_勾选贝贷支付", params);
                }
                // Re-runs payTrade when the selection moves to or away from method 11 or 13; for
                // example, last 11 and new 3 triggers it, while last 2 and new 3 does not.
                if ((thirdMethodView.getLastThirdPayMethod() == 11) || (payMethod == 11)) {
                    payActivity.payTrade();
                } else if ((thirdMethodView.getLastThirdPayMethod() == 13) || (payMethod == 13)) {
                    payActivity.payTrade();
                }

                // Stored after the comparison, so the check above still sees the previous
                // selection.
                thirdMethodView.setLastThirdPayMethod(payMethod);
            }
        });

        thirdMethodView.setOnBeiDaiSelectListener(new PayThridMethodView.BeiDaiSelectListener() {
            @Override
            public final boolean canSelect() {
                // Method 11 can be selected only when showPayPopups returns true for the two
                // credit popup flags.
                return payActivity.showPayPopups(payActivity.payPresenter.tradeInfo.selectDoubleCreditPayPop, payActivity.payPresenter.tradeInfo.selectCreditPayPop);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2001: result of the bank type selector
        if (requestCode == 2001 && resultCode == Activity.RESULT_OK) {
            if (thirdMethodView != null) {
                BankType bankType = data.getParcelableExtra("bank_type");
                if (bankType != null) {
                    // Written to tradeInfo as well as the view, so a later setupThirdPayView
                    // rebuild keeps the chosen bank.
                    payActivity.payPresenter.tradeInfo.bankType = bankType;
                    thirdMethodView.setBankType(bankType);
                }
            }
        }
    }

    @Override
    public final void onStart2() {
        // Hides the empty view and ends any load-more state when the presenter starts a load.
        emptyView.setVisibility(View.GONE);
        loadMoreListView.onLoadMoreCompleted();
    }

    @Override
    public final void onEnd() {
        loadMoreListView.onRefreshComplete();
        listView.removeHeaderView(headerEmptyView);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter drops its reference to this fragment once the fragment leaves its
        // activity.
        presenter.callback = null;
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no event handler runs on a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(HotPlugEvents.ErrorEvent event) {
        // Only events with failed set show the tip dialog; others are ignored.
        if (event.failed)
            payActivity.showTipDialog("提示", "页面出错，请稍后再试");
    }

    public void onEventMainThread(HotPlugEvents.ClickEvent event) {
        if (payActivity == null) return;

        // Only clicks whose target is named as below are handled; any other click event is
        // ignored.
        if (TextUtils.equals(
                "pey_select_other_pay_type",
                event.target.name
        )
                ) {
            event.target.getParam("pay_type");
            Map<String, Object> payData = event.target.getMap("pay_type");
            if (payData != null) {
                // confirmParams is created lazily; values from the event are added to it as
                // strings, overwriting equal keys.
                if (payActivity.payPresenter.tradeInfo.confirmParams == null) {
                    payActivity.payPresenter.tradeInfo.confirmParams = new HashMap<>();
                }
                for (Map.Entry entry : payData.entrySet()) {
                    ((Map) payActivity.payPresenter.tradeInfo.confirmParams).put(entry.getKey(), entry.getValue().toString());
                }
            }

            // The trade is refreshed even when the event carried no pay_type map, so the screen
            // reloads either way.
            payActivity.refreshTrade(true);
        }
    }

    public void onEventMainThread(PayRefreshEvent event) {
        // Any PayRefreshEvent starts payTrade on the host activity.
        payActivity.payTrade();
    }
}
