/*
 * Runs the installment step of a payment. It asks the server for a confirm quote and draws the
 * amount, coupon, term list, protocol links and optional actual and discount rows from the reply.
 * On confirm, it hands the chosen term and coupon to the paying screen held in the static
 * payActivity. Tapping an enabled term, or receiving a coupon broadcast, sends a new
 * requestConfirm, and each successful reply replaces confirm and redraws every section from it. A
 * second local broadcast closes the screen when payment ends. setPayActivity has to be called
 * before opening this screen, because without it confirming only logs the tap.
 */
package com.valsaro.minebex.trade.term;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.valsaro.minebex.core.UriRouter;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.pay.PayNewActivity;
import com.valsaro.minebex.pay.dialog.BalancePasswordDialog;
import com.valsaro.minebex.pay.model.TradeCreateResult;
import com.valsaro.minebex.pay.request.TradePayPswdVerifyRequest;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.HtmlUtils;
import com.valsaro.minebex.utils.urlhandler.UrlRouter;
import com.valsaro.minebex.views.EmptyView;

/**
 * Opened by route with login required. The intent supplies amount, term_num and cart_ids.
 */
@Router(bundleName = "Core", value = {"bb/beidai/installment"},login = true)
@TrackingConfig(name = "贝贷分期")
public class BdPayTermSelectActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    // Shows the header view, then one row per repays entry, then the footer view, all through
    // adapter.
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
    // Taken from the intent. Zero ends the screen at once. It is sent with every confirm request
    // and in the coupon list link.
    int amount;
    // Starts as the intent's term_num. It then follows each tapped term and each successful
    // reply's choose_term_num.
    int termNum;

    // The last successful reply, which stays null until one arrives. The confirm button and the
    // coupon row both read it.
    BdPayConfirm confirm;
    // Static, so it is shared across instances. It is set from outside through setPayActivity and
    // cleared in onDestroy.
    static PayNewActivity payActivity;

    public static void setPayActivity(PayNewActivity activity) {
        payActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beidai_activity_term_select_detail);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration2 decoration2 = new DividerItemDecoration2(Color.parseColor("#1A000000"), 1);
        decoration2.startIndex = 1;
        decoration2.offset = CommonUtil.dpToPxAppContext(12.0F);
        recyclerView.addItemDecoration(decoration2);
        // Starts with no items. Each successful reply clears the list and refills it from repays.
        adapter = new TermSelectAdapter(this, null);
        adapter.itemClickListener = new TermClickListener(this);

        tipIcon = (ImageView) findViewById(R.id.iv_bd_tip);
        tipText = (TextView) findViewById(R.id.tv_bd_tip);
        // The list is given as parent with attachToRoot false, so the header and footer get list
        // layout params without being added twice.
        View headerView = LayoutInflater.from(this).inflate(R.layout.beidai_layout_beidai_term_header, recyclerView, false);
        adapter.setHeaderView(headerView);
        View bottomView = LayoutInflater.from(this).inflate(R.layout.beidai_layout_beidai_term_bottom, recyclerView, false);
        adapter.setFooterView(bottomView);
        totalMoneyText = (TextView) headerView.findViewById(R.id.tv_total_money);
        totalMoneyText.getPaint().setFakeBoldText(true);
        couponCountText = (TextView) headerView.findViewById(R.id.tv_coupon_count);
        couponTagText = (TextView) headerView.findViewById(R.id.tv_coupon_tag);
        // The header and the footer each have their own tv_total_money. Scoping the lookup to
        // bottomView picks the footer's copy, which shows loan_available_text.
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
        // A transparent highlight keeps a tapped protocol link span from leaving a colored
        // background.
        protocolText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        fenqiMoneyText = (TextView) findViewById(R.id.tv_fenqi_money);
        fenqiCommissionText = (TextView) findViewById(R.id.tv_fenqi_commission);
        ((TextView) findViewById(R.id.tv_sure)).getPaint().setFakeBoldText(true);

        findViewById(R.id.tv_sure).setOnClickListener(this);
        ((View) couponTagText.getParent()).setOnClickListener(new CouponClickListener(this));


        ((HBTopbar) findViewById(R.id.top_bar)).setLeftIcon(R.drawable.ic_navibar_backarrow, new BackClickListener(this));

        // Both extras default to 0 when missing. A missing amount takes the early-exit branch
        // below.
        amount = getIntent().getIntExtra("amount", 0);
        termNum = getIntent().getIntExtra("term_num", 0);
        // These receivers are registered before the amount check, so they are also registered on
        // the early-finish path, where onDestroy unregisters them.
        LocalBroadcastManager.getInstance(this).registerReceiver(couponSelectReceiver, new IntentFilter("com.beirong.beidai.coupon_select"));
        LocalBroadcastManager.getInstance(this).registerReceiver(payResultReceiver, new IntentFilter("com.beirong.beidai.pay_result"));


        if (amount == 0) {
            com.dovar.dtoast.c.a(this, "参数错误");
            finish();
            return;
        }
        // The first load uses the empty view's loading state rather than the loading dialog. It
        // asks for the intent's term, with no coupon and prior 0.
        emptyView.showLoading();
        requestConfirm(termNum, 0L, 0);
    }

    @Override
    public void onBackPressed() {
        // Sets the paying screen to step 2 before this screen closes. The back arrow also comes
        // here.
        if (payActivity != null)
            payActivity.goToStep(2);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sure) {
            // The TradeCreateResult only holds the pay_config of the last reply. Its mType picks
            // the branch, and any mType other than 0 or 1 just logs the tap.
            TradeCreateResult tradeCreateResult = new TradeCreateResult();
            tradeCreateResult.mVerifyBalanceData = confirm.mVerifyBalanceData;
            if (tradeCreateResult.mVerifyBalanceData.mType == 0) {
                submitPayment(null);
            } else if (tradeCreateResult.mVerifyBalanceData.mType == 1) {
                if (payActivity != null) {
                    // With mLevel 1, a pay password is asked for and PasswordVerifyListener
                    // carries on from there. Otherwise the set-pay-password route opens, with the
                    // member's phone appended when it is known.
                    if (tradeCreateResult.mVerifyBalanceData != null && tradeCreateResult.mVerifyBalanceData.mLevel == 1) {
                        BalancePasswordDialog dialog = new BalancePasswordDialog(this, payActivity.payPresenter.tradeInfo.memberTel,
                                new PasswordVerifyListener(this));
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
            // Logged on every confirm tap, whichever branch ran.
            analyse("选择分期页-确认支付");
        }
    }

    // Lets the password dialog listener continue the payment with the verified token
    static void payWithToken(BdPayTermSelectActivity activity, String payToken) {
        activity.submitPayment(payToken);
    }

    // Takes the term and coupon from confirm, the last reply, not from termNum. A null or empty
    // token is stored as an empty string, so the token field is never null when payTrade runs.
    // Without payActivity nothing is submitted.
    private void submitPayment(String payToken) {
        if (payActivity == null)
            return;
        payActivity.payPresenter.tradeInfo.termNum = confirm.choose_term_num;
        payActivity.payPresenter.tradeInfo.bdCouponId = confirm.choose_coupon_id;
        if (TextUtils.isEmpty(payToken)) {
            payActivity.payPresenter.tradeInfo.token = "";
        } else {
            payActivity.payPresenter.tradeInfo.token = payToken;
        }
        showLoadingDialog(getString(R.string.pay_trade), true);
        payActivity.payPresenter.payTrade(BdPayTermSelectActivity.this);
    }



    // Gets the coupon picked elsewhere, using 0 when coupon_id is missing. It asks again with term
    // 0 and prior 1, so the selected row follows the reply's choose_term_num.
    private BroadcastReceiver couponSelectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showLoadingDialog();
            long couponId = intent.getLongExtra("coupon_id", 0);
            requestConfirm(0, couponId, 1);
        }
    };

    // Closes this screen as soon as a payment result is broadcast.
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(couponSelectReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(payResultReceiver);
        // Clearing the static means any later instance has to be given the paying screen again
        // through setPayActivity.
        payActivity = null;
    }

    // Builds a new request every time, using amount and the intent's cart_ids. All three optional
    // parameters are sent even when zero. The callback keeps this call's termNum and couponId so
    // its retry button sends the same term and coupon with prior 0.
    final void requestConfirm(final int termNum, final long couponId, int prior) {
        BdPayConfirmRequest request = new BdPayConfirmRequest(amount, getIntent().getStringExtra("cart_ids"));
        request.setChooseTermNum(termNum);
        request.setChooseCouponId(couponId);
        request.setPrior(prior);
        request.setRequestListener(new PayConfirmCallback(this, termNum, couponId));
        addRequestToQueue(request);
    }

    // Handles taps on term rows. Rows that are not enabled are ignored.
    static final class TermClickListener implements BaseRecyclerViewAdapter.ItemClickListener {
        private BdPayTermSelectActivity activity;

        TermClickListener(BdPayTermSelectActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onItemClick(View v, int position) {
            if (!((TermInfo) activity.adapter.getItem2(position)).enabled)
                return;
            // The row shows as selected right away. The reply then sets the selection again from
            // its own choose_term_num.
            activity.adapter.setSelectedPosition(position);
            TermInfo termInfo = (TermInfo) activity.adapter.getItem2(position);
            activity.termNum = termInfo.num;
            // Changing the term always drops the coupon, because it sends couponId 0, with prior
            // 2.
            activity.requestConfirm(termInfo.num, 0L, 2);
            activity.showLoadingDialog();
        }
    }

    // Opens the coupon list with the current coupon and amount, for example coupon 0 and amount
    // 100 give coupon_id=0&amount=100&from=loanfees. It reads confirm, so it relies on a reply
    // having arrived.
    static final class CouponClickListener implements android.view.View.OnClickListener {
        private BdPayTermSelectActivity activity;

        CouponClickListener(BdPayTermSelectActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View v) {
            UriRouter.execute("beibeiaction://minebex/beidaipay_couponlist?coupon_id=" + activity.confirm.choose_coupon_id + "&amount=" + activity.amount + "&from=loanfees");
        }
    }

    static final class BackClickListener implements HBTopbar.TopbarClickListener {
        private BdPayTermSelectActivity activity;

        BackClickListener(BdPayTermSelectActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onTopbarClick(View v) {
            // Goes through onBackPressed so the paying screen is set to step 2 before closing,
            // then logs the tap.
            activity.onBackPressed();
            activity.analyse("选择分期页-回退");
        }
    }

    // Handles the pay password dialog. A verified token goes on to payment, while a wrong password
    // or an error sets the paying screen to step 2 and closes this screen.
    static final class PasswordVerifyListener implements BalancePasswordDialog.PayPasswordDialogListener {
        private BdPayTermSelectActivity activity;

        PasswordVerifyListener(BdPayTermSelectActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onVerifySuccess(TradePayPswdVerifyRequest.PswdVerifyResult tradeData, boolean payDirectly, int position) {
            if (tradeData.success) {
                BdPayTermSelectActivity.payWithToken(activity, tradeData.token);
                return;
            }
            com.dovar.dtoast.c.a(activity.mContext, "支付密码错误");
            if (BdPayTermSelectActivity.payActivity != null)
                BdPayTermSelectActivity.payActivity.goToStep(2);
            activity.finish();
        }

        @Override
        public final void onVerifyError() {
            com.dovar.dtoast.c.a(activity.mContext, activity.getString(R.string.error_unknown));
            if (BdPayTermSelectActivity.payActivity != null)
                BdPayTermSelectActivity.payActivity.goToStep(2);
            activity.finish();
        }

        @Override
        public final void onVerifyFinished() {
        }
    }

    // Keeps the term and coupon of the request it belongs to, so both retry paths send exactly
    // that request again.
    static final class PayConfirmCallback implements ResultCallback {
        private BdPayTermSelectActivity activity;
        final
        int termNum;

        final
        long couponId;

        PayConfirmCallback(BdPayTermSelectActivity activity, int termNum, long couponId) {
            this.activity = activity;
            this.termNum = termNum;
            this.couponId = couponId;
        }

        @Override
        public final void onSuccess(Object object) {
            BdPayConfirm result = (BdPayConfirm) object;
            // On a failed reply the server message is passed on, confirm keeps its old value, and
            // the empty view shows the failed state with a retry.
            if (!result.success) {
                com.dovar.dtoast.c.a(activity.mContext, result.message);
                activity.emptyView.showLoadFailed(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        activity.requestConfirm(termNum, couponId, 0);
                    }
                });
                return;
            }
            // confirm is stored before drawing, so the confirm button and the coupon row act on
            // this reply.
            activity.confirm = result;
            activity.termNum = result.choose_term_num;
            // A non-empty title shows the tip banner as HTML with its icon, and sets the total
            // row's top margin to 0. Without a title the banner is gone and the margin is 8dp.
            if (!TextUtils.isEmpty(result.title)) {
                ((View) activity.tipText.getParent()).setVisibility(View.VISIBLE);
                activity.tipText.setText(HtmlUtils.fromHtml(result.title, 0, null, null));
                ((LinearLayout.LayoutParams) activity.findViewById(R.id.ll_total_money).getLayoutParams()).topMargin = 0;
                ImageLoader.with(activity.mContext).load(result.title_ico).into(activity.tipIcon);
            } else {
                ((View) activity.tipText.getParent()).setVisibility(View.GONE);
                ((LinearLayout.LayoutParams) activity.findViewById(R.id.ll_total_money).getLayoutParams()).topMargin = CommonUtil.dpToPxAppContext(8.0F);
            }
            activity.emptyView.setVisibility(View.GONE);
            activity.totalMoneyText.setText("¥" + result.total_amount);
            ((View) activity.couponCountText.getParent()).setVisibility(result.coupon_available_count <= 0 ? View.GONE : View.VISIBLE);
            activity.couponCountText.setText(result.coupon_available_count + "张");
            // With no coupon name the tag reads 未使用 in gray with a gray arrow. With a name, the
            // name is shown in red with a red arrow.
            if (TextUtils.isEmpty(result.choose_coupon_name)) {
                activity.couponTagText.setText("未使用");
                activity.couponTagText.setTextColor(Color.parseColor("#8f8f8f"));
                activity.couponTagText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.beidai_list_ic_arrow_gray, 0);
            } else {
                activity.couponTagText.setText(result.choose_coupon_name);
                activity.couponTagText.setTextColor(Color.parseColor("#F24E42"));
                activity.couponTagText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.beidai_list_ic_arrow_red, 0);
            }
            activity.bottomTotalMoneyText.setText(result.loan_available_text);
            // Styles from the first ¥ to the end of the text as bold, red and 14dp. For 共计¥300.00,
            // index is 2 and the spans cover 2 to 9. Because the check is index > 0, a text that
            // starts with ¥ is left unstyled.
            if (TextUtils.isEmpty(result.total_amount_text)) {
                activity.fenqiMoneyText.setText(result.total_amount_text);
            } else {
                SpannableString spannableString = new SpannableString(result.total_amount_text);
                int index = result.total_amount_text.indexOf("¥");
                if (index > 0) {
                    spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), index, result.total_amount_text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F24E42")), index, result.total_amount_text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(14, true), index, result.total_amount_text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                activity.fenqiMoneyText.setText(spannableString);
            }
            // The list is replaced as a whole. The row matching choose_term_num gives the
            // month-pay text and becomes the selected row.
            activity.adapter.clearItems();
            activity.adapter.addAll(result.repays);
            int pos = activity.adapter.findPositionByNum(result.choose_term_num);
            TermInfo info = (TermInfo) activity.adapter.getItem2(pos);
            activity.fenqiCommissionText.setText(HtmlUtils.fromHtml(info.monthPayAmountText, 0, null, null));
            activity.adapter.setSelectedPosition(pos);

            BdPayConfirm.Protocol2 protocol = result.mProtocol;
            if (protocol == null || TextUtils.isEmpty(protocol.fullText)) {
                activity.protocolText.setText("");
            } else {

                // Only the first match of each non-empty link text is colored and made clickable.
                // When a text is not found, indexOf gives -1 and setSpan throws. That exception is
                // caught, so the link is skipped and the remaining links are still processed.
                SpannableString spannableString = new SpannableString(protocol.fullText);
                if (protocol.linkTexts != null) {
                    for (BdPayConfirm.LinkText linkText : protocol.linkTexts) {
                        if (!TextUtils.isEmpty(linkText.text)) {
                            View.OnClickListener onClickListener = new ProtocolLinkClickListener(activity, linkText);
                            SpannableString param = spannableString;
                            String linkContent = linkText.text;
                            if (!TextUtils.isEmpty(linkContent)) {
                                String content = param.toString();
                                try {
                                    int index = content.indexOf(linkContent);
                                    int index2 = index + linkContent.length();
                                    param.setSpan(new ForegroundColorSpan(Color.parseColor("#4FACFC")), index, index2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    param.setSpan(new LinkClickSpan(activity, onClickListener), index, index2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            spannableString = param;
                        }
                    }
                }
                activity.protocolText.setText(spannableString);
                // Without a movement method, the click spans in the protocol text would not
                // receive taps.
                activity.protocolText.setMovementMethod(LinkMovementMethod.getInstance());
            }
            // The actual and discount rows are each shown only when the reply includes their
            // object.
            if (result.actualInfo != null) {
                activity.actualLayout.setVisibility(View.VISIBLE);
                activity.actualTitleText.setText(result.actualInfo.title);
                activity.actualDescText.setText(result.actualInfo.desc);
            } else {
                activity.actualLayout.setVisibility(View.GONE);
            }

            if (result.discountInfo != null) {
                activity.discountLayout.setVisibility(View.VISIBLE);
                activity.discountTitleText.setText(result.discountInfo.title);
                activity.discountDescText.setText(result.discountInfo.desc);
            } else {
                activity.discountLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public final void onComplete() {
            // Closes the loading dialog that term taps and coupon broadcasts open.
            activity.dismissLoadingDialog();
        }

        @Override
        public final void onError(Exception exception) {
            // Shows the failed state with a retry. Unlike a failed reply, no message is passed on
            // here.
            activity.emptyView.showLoadFailed(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    activity.requestConfirm(termNum, couponId, 0);
                }
            });
        }
    }

    // Opens the tapped protocol link by passing its URL to UrlRouter.openWithFallback.
    static final class ProtocolLinkClickListener implements View.OnClickListener {
        private BdPayTermSelectActivity activity;
        private BdPayConfirm.LinkText linkText;

        ProtocolLinkClickListener(BdPayTermSelectActivity activity, BdPayConfirm.LinkText linkText) {
            this.activity = activity;
            this.linkText = linkText;
        }

        @Override
        public final void onClick(View v) {
            UrlRouter.getInstance().openWithFallback(linkText.link, activity.mContext);
        }
    }
}
