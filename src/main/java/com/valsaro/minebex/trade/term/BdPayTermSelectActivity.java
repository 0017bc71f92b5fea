package com.valsaro.minebex.trade.term;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.pay.PayNewActivity;
import com.valsaro.minebex.pay.dialog.BalancePasswordDialog;
import com.valsaro.minebex.pay.model.TradeCreateResult;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.EmptyView;

@Router(bundleName = "Core", value = {"bb/beidai/installment"},login = true)
@TrackingConfig(name = "贝贷分期")
public class BdPayTermSelectActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    TextView totalMoneyText;
    TextView couponCountText;
    TextView couponTagText;
    ImageView tipIcon;
    TextView tipText;
    TextView bottomTotalMoneyText;
    TextView protocolText;
    TextView fenqiMoneyText;
    TextView fenqiCommissionText;
    EmptyView emptyView;
    TermSelectAdapter adapter;
    View actualLayout;
    View discountLayout;
    TextView actualTitleText;
    TextView actualDescText;
    TextView discountTitleText;
    TextView discountDescText;
    int amount;
    int termNum;

    BdPayConfirm confirm;
    // Static so the helper classes and the password listener can reach the pay flow. It is cleared
    // in onDestroy, so it must be set again before each launch.
    static PayNewActivity payActivity;

    public static void setPayActivity(PayNewActivity activity) {
        payActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This must run before super.onCreate.
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beidai_activity_term_select_detail);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration2 decoration2 = new DividerItemDecoration2(Color.parseColor("#1A000000"), 1);
        // The divider starts at index 1, so no line is drawn under the header view.
        decoration2.startIndex = 1;
        decoration2.offset = CommonUtil.dpToPxAppContext(12.0F);
        recyclerView.addItemDecoration(decoration2);
        adapter = new TermSelectAdapter(this, null);
        adapter.itemClickListener = new BdPayTermSelectActivity$1(this);

        tipIcon = (ImageView) findViewById(R.id.iv_bd_tip);
        tipText = (TextView) findViewById(R.id.tv_bd_tip);
        View headerView = LayoutInflater.from(this).inflate(R.layout.beidai_layout_beidai_term_header, recyclerView, false);
        adapter.setHeaderView(headerView);
        View bottomView = LayoutInflater.from(this).inflate(R.layout.beidai_layout_beidai_term_bottom, recyclerView, false);
        adapter.setFooterView(bottomView);
        totalMoneyText = (TextView) headerView.findViewById(R.id.tv_total_money);
        totalMoneyText.getPaint().setFakeBoldText(true);
        couponCountText = (TextView) headerView.findViewById(R.id.tv_coupon_count);
        couponTagText = (TextView) headerView.findViewById(R.id.tv_coupon_tag);
        bottomTotalMoneyText = (TextView) bottomView.findViewById(R.id.tv_total_money);
        recyclerView.setAdapter(adapter);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        ((TextView) headerView.findViewById(R.id.tv_total_money_title)).getPaint().setFakeBoldText(true);
        actualLayout = headerView.findViewById(R.id.rl_actual);
        discountLayout = headerView.findViewById(R.id.rl_discount);
        actualTitleText = (TextView) headerView.findViewById(R.id.tv_actual_title);
        actualDescText = (TextView) headerView.findViewById(R.id.tv_actual_desc);
        discountTitleText = (TextView) headerView.findViewById(R.id.tv_discount_title);
        discountDescText = (TextView) headerView.findViewById(R.id.tv_discount_desc);

        protocolText = (TextView) findViewById(R.id.tv_protocol);
        protocolText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        fenqiMoneyText = (TextView) findViewById(R.id.tv_fenqi_money);
        fenqiCommissionText = (TextView) findViewById(R.id.tv_fenqi_commission);
        ((TextView) findViewById(R.id.tv_sure)).getPaint().setFakeBoldText(true);

        findViewById(R.id.tv_sure).setOnClickListener(this);
        ((View) couponTagText.getParent()).setOnClickListener(new BdPayTermSelectActivity$2(this));


        ((HBTopbar) findViewById(R.id.top_bar)).setLeftIcon(R.drawable.ic_navibar_backarrow, new BdPayTermSelectActivity$3(this));

        // An amount of 0 is treated as a missing parameter, and the screen closes right after
        // registering the receivers. onDestroy still unregisters them.
        amount = getIntent().getIntExtra("amount", 0);
        termNum = getIntent().getIntExtra("term_num", 0);
        LocalBroadcastManager.getInstance(this).registerReceiver(couponSelectReceiver, new IntentFilter("com.beirong.beidai.coupon_select"));
        LocalBroadcastManager.getInstance(this).registerReceiver(payResultReceiver, new IntentFilter("com.beirong.beidai.pay_result"));


        if (amount == 0) {
            com.dovar.dtoast.c.a(this, "参数错误");
            finish();
            return;
        }
        emptyView.showLoading();
        // Term 0 with coupon 0 lets the server choose the defaults, unless a term_num was passed
        // in.
        requestConfirm(termNum, 0L, 0);
    }

    @Override
    public void onBackPressed() {
        // Sends the pay flow back to step 2 before this screen closes.
        if (payActivity != null)
            payActivity.goToStep(2);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sure) {
            TradeCreateResult tradeCreateResult = new TradeCreateResult();
            // This reads confirm, which stays null until the first successful response. Any other
            // mType value does nothing apart from the analytics call.
            tradeCreateResult.mVerifyBalanceData = confirm.mVerifyBalanceData;
            if (tradeCreateResult.mVerifyBalanceData.mType == 0) {
                submitPayment(null);
            } else if (tradeCreateResult.mVerifyBalanceData.mType == 1) {
                if (payActivity != null) {
                    // Level 1 means a password already exists, so the dialog is shown. Otherwise
                    // the user is routed to set one, with the phone number appended when it is
                    // known.
                    if (tradeCreateResult.mVerifyBalanceData != null && tradeCreateResult.mVerifyBalanceData.mLevel == 1) {
                        BalancePasswordDialog dialog = new BalancePasswordDialog(this, payActivity.payPresenter.tradeInfo.memberTel,
                                new BdPayTermSelectActivity$6(this));
                        dialog.setPayDirectlyVisible(false);
                        dialog.show();
                    } else {
                        String url = "obm://obm/shop/withdraw_setPayPassword";
                        if (payActivity != null && !TextUtils.isEmpty(payActivity.payPresenter.tradeInfo.memberTel)) {
                            url += "?tel=" + payActivity.payPresenter.tradeInfo.memberTel;
                        }
                        HBRouter.open(MinebexApp.getCurrentActivity(), url);
                    }
                }
            }
            analyse("选择分期页-确认支付");
        }
    }

    // Lets the password dialog listener continue the payment with the verified token
    static void payWithToken(BdPayTermSelectActivity activity, String payToken) {
        activity.submitPayment(payToken);
    }

    private void submitPayment(String payToken) {
        if (payActivity == null)
            return;
        // The values come from the latest server response, not from the local selection, so the
        // confirmed term and coupon are what get paid.
        payActivity.payPresenter.tradeInfo.termNum = confirm.choose_term_num;
        payActivity.payPresenter.tradeInfo.bdCouponId = confirm.choose_coupon_id;
        // A null token is stored as an empty string.
        if (TextUtils.isEmpty(payToken)) {
            payActivity.payPresenter.tradeInfo.token = "";
        } else {
            payActivity.payPresenter.tradeInfo.token = payToken;
        }
        showLoadingDialog(getString(R.string.pay_trade), true);
        payActivity.payPresenter.payTrade(BdPayTermSelectActivity.this);
    }



    private BroadcastReceiver couponSelectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showLoadingDialog();
            long couponId = intent.getLongExtra("coupon_id", 0);
            // Term 0 lets the server pick the term again for the new coupon.
            requestConfirm(0, couponId, 1);
        }
    };

    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The pay flow broadcasts its outcome, and this screen simply closes.
            finish();
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(couponSelectReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(payResultReceiver);
        // Clears the static reference so the finished pay activity is not kept alive.
        payActivity = null;
    }

    // The listener captures termNum and couponId so a retry repeats the same request.
    final void requestConfirm(final int termNum, final long couponId, int prior) {
        BdPayConfirmRequest request = new BdPayConfirmRequest(amount, getIntent().getStringExtra("cart_ids"));
        request.setChooseTermNum(termNum);
        request.setChooseCouponId(couponId);
        request.setPrior(prior);
        request.setRequestListener(new BdPayTermSelectActivity$7(this, termNum, couponId));
        addRequestToQueue(request);
    }
}
