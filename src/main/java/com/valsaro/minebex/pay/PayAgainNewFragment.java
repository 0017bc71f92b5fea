/*
 * Lets the user pay an existing trade again. A hot-plug list component is built from a converter,
 * a cell renderer and a view-holder registrar, and PayListPresenter fills it. The cells are shown
 * through HotPlugAdapter, wrapped in AdapterWrapper. The host must be a PayNewActivity: the
 * fragment reads and writes its payPresenter.tradeInfo and calls its submitTrade and payTrade.
 * EventBus events from list cells and dialogs also lead to payTrade, and bank selection goes
 * through BankTypeSelectorActivity with request code 2001. changePayType dereferences
 * payMethodView, so that field must be set before it is called.
 */
package com.valsaro.minebex.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.event.DismissDialogEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 二次支付页面
 */
@TrackingConfig(name = "立即支付页")
public class PayAgainNewFragment extends BaseFragment implements PayListPresenter.PayListCallback {

  public PayThridMethodView payMethodView;
  private PayNewActivity mActivity;
  private AutoLoadMoreListView loadMoreListView;
  private EmptyView emptyView;
  private ListView mListView;
  private AdapterWrapper mAdapter;
  private HotPlugAdapter mHotPlugAdapter;
  private EmptyView headerEmptyView;
  public PayListPresenter presenter;
  private HotPlugComponent hotPlugService;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered here and unregistered in onDestroy, so the onEventMainThread handlers receive
    // events for the whole fragment lifetime, even while the view is destroyed.
    EventBus.getDefault().register(this);
    HotPlugComponent.Builder builder = new HotPlugComponent.Builder();
    builder.provider = new PayListConverter();
    builder.renderer = new CellService();
    builder.initializer = new CellViewHolderRegistrar();
    // The presenter and the adapter share the component built here, so both use the same
    // converter, renderer and registrar.
    hotPlugService = builder.build();
    presenter = new PayListPresenter(this, hotPlugService);
    // The adapter starts with the presenter's items list; onDataLoaded later replaces its items
    // with setItems.
    mHotPlugAdapter = new HotPlugAdapter(hotPlugService, presenter.items);
    mAdapter = new AdapterWrapper(getActivity());
    mAdapter.adapter = mHotPlugAdapter;
    // The cast throws ClassCastException if the host is not a PayNewActivity; every pay action
    // below goes through mActivity.
    mActivity = (PayNewActivity) getActivity();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    headerEmptyView = new EmptyView(getActivity());
    mFragmentView = inflater.inflate(R.layout.fragment_pay_again_new, container, false);
    loadMoreListView = (AutoLoadMoreListView) findViewById(R.id.cart_list_view);
    emptyView = (EmptyView) findViewById(R.id.cart_empty_view);
    Button mBtnPayOrder = (Button) findViewById(R.id.btn_pay_order);
    mBtnPayOrder.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Submitting stops here while a pay popup is shown; the popups come from the process result.
        if (!mActivity.showPayPopupsWithPending(mActivity.payPresenter.tradeInfo.selectDoubleCreditPayPop,
            mActivity.payPresenter.tradeInfo.selectCreditPayPop,
            mActivity.payPresenter.tradeInfo.confirmPayPop)) {
          return;
        }
        mActivity.submitTrade();
      }
    });
    return mFragmentView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Pull-to-refresh is switched off, so the list changes only through presenter callbacks.
    loadMoreListView.setMode(PullToRefreshBase.Mode.DISABLED);
    mListView = loadMoreListView.getRefreshableView();
    // mAdapter is created in onCreate, so a recreated view is attached to the same adapter and its
    // current items.
    mListView.setAdapter(mAdapter);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Clears the presenter's reference to this fragment once the fragment leaves its activity.
    presenter.callback = null;
  }

  @Override
  public void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  /**
   * 贝贷支付
   */
  public static final int PAY_BEIDAI = 11;
  /**
   * 银行卡支付
   */
  public static final int PAY_CARD = 13;
  /**
   * 得到支付类型
   */
  public int getThridPayType() {
    // Returns 0 when no payMethodView has been set; 0 matches neither PAY_BEIDAI nor PAY_CARD.
    if (payMethodView != null) {
      return payMethodView.getThridPayType();
    }
    return 0;
  }

  /**
   * 改变付款方式
   */
  public void changePayType() {
    // Removes the old option views before they are rebuilt from the trade's current bankType.
    payMethodView.removeAllViews();
    payMethodView.updatePayMethods(mActivity.payPresenter.tradeInfo.bankType, true);
    payMethodView.setOnBankSelectListener(new PayThridMethodView.BankSelectListener() {
      @Override
      public void onChangeBank() {
        // onActivityResult matches request code 2001 to apply the chosen bank.
        ChatNavigator.startForResult(PayAgainNewFragment.this,
          new Intent(PayAgainNewFragment.this.getContext(), BankTypeSelectorActivity.class), 2001);
      }
    });
    payMethodView.setOnPaySelectListener(new PayThridMethodView.PaySelectListener() {
      @Override
      public void onPayTypeSelected(int payWay) {
        if (payWay == PAY_BEIDAI) {
          Map<String, String> params = new HashMap<>();
          params.put("tid", mActivity.payPresenter.tradeInfo.tradeId);
          analyse("二次支付页_勾选贝贷支付", params);
        }
        // Any change to or from PAY_BEIDAI pays again, including reselecting it; for PAY_CARD only
        // a change pays. Example: last 13 and new 13 return early and do not record the choice;
        // last 11 and new 13 pay, then record 13; last 0 and new 5 pay nothing and record 5.
        if (payMethodView.getLastThirdPayMethod() == PAY_BEIDAI || payWay == PAY_BEIDAI) {
          mActivity.payTrade();
        }
        else if (payMethodView.getLastThirdPayMethod() == PAY_CARD || payWay == PAY_CARD) {
          // 重复选择银行卡时不重新支付
          if (payMethodView.getLastThirdPayMethod() == PAY_CARD && payWay == PAY_CARD) {
            return;
          }
          mActivity.payTrade();
        }
        payMethodView.setLastThirdPayMethod(payWay);
      }
    });
    payMethodView.setOnBeiDaiSelectListener(new PayThridMethodView.BeiDaiSelectListener() {
      @Override
      public boolean canSelect() {
        // The credit option can be selected only when showPayPopups returns true.
        return mActivity.showPayPopups(mActivity.payPresenter.tradeInfo.selectDoubleCreditPayPop, mActivity.payPresenter.tradeInfo.selectCreditPayPop);
      }
    });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 2001) {
      if (resultCode == Activity.RESULT_OK && payMethodView != null) {
        // data is read only under RESULT_OK; a missing bank_type extra leaves the current bank
        // unchanged.
        BankType bankType = data.getParcelableExtra("bank_type");
        if (bankType != null) {
          // The bank is also stored in the shared trade info, so a later changePayType rebuilds
          // the options with it.
          mActivity.payPresenter.tradeInfo.bankType = bankType;
          payMethodView.setBankType(bankType);
        }
      }
    }
  }

  @Override
  public void onStart2() {
    // When the presenter starts loading, hides the empty view and ends any load-more state.
    emptyView.setVisibility(View.GONE);
    loadMoreListView.onLoadMoreCompleted();
  }

  @Override
  public void onEnd() {
    loadMoreListView.onRefreshComplete();
    mListView.removeHeaderView(headerEmptyView);
  }

  public void onEventMainThread(HotPlugEvents.ErrorEvent event) {
    // Only failed error events show the tip dialog; the rest are ignored.
    if (event.failed) {
      mActivity.showTipDialog("提示", "页面出错，请稍后再试");
    }
  }

  public void onEventMainThread(DismissDialogEvent event) {
    // Every DismissDialogEvent posted on the default bus starts payment while this fragment is
    // registered.
    mActivity.payTrade();
  }

  public void onEventMainThread(HotPlugEvents.ClickEvent event) {
    // mActivity is set in onCreate, so this check only guards against a null host.
    if (mActivity == null) {
      return;
    }
    // Handles only clicks whose target is named pey_select_other_pay_type.
    if (TextUtils.equals("pey_select_other_pay_type", event.target.name)) {
      event.target.getParam("pay_type");
      Map<String, Object> params = event.target.getMap("pay_type");
      if (params != null) {
        // Chosen pay-type entries are merged into confirmParams; existing keys are overwritten and
        // every value is stored through toString(), so a null value throws.
        if (mActivity.payPresenter.tradeInfo.confirmParams == null) {
          mActivity.payPresenter.tradeInfo.confirmParams = new HashMap<>();
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
          mActivity.payPresenter.tradeInfo.confirmParams.put(entry.getKey(), entry.getValue().toString());
        }
      }
      mActivity.payTrade();//选择其他支付方式后，直接支付
    }

  }

  @Override
  public void onDataLoaded(List<ItemCell> data, Object params) {
    // Closes the loading dialog and swaps in the new cells, then notifies the wrapper, because the
    // list is bound to mAdapter rather than to mHotPlugAdapter.
    dismissLoadingDialog();
    mHotPlugAdapter.setItems(data);
    mAdapter.notifyDataSetChanged();
  }
}
