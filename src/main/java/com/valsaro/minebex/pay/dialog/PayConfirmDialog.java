/*
 * A non-cancelable status dialog that reports the result of confirming a payment. The int state
 * field links the two show methods to the single positive button. showLoading sets state 1 and
 * makes the spinner visible; showTimeout sets state 2, hides the spinner and shows a timeout
 * message. Pressing the button in state 1 only dismisses the dialog. In state 2 or 3 it launches
 * the app scheme route, passing the trade id from the manager's trade info.
 */
package com.valsaro.minebex.pay.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minebex.android.hbview.dialog.HBDialog;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.pay.coupon.CouponManager;
import com.valsaro.minebex.trade.route.RouteIntents;

public final class PayConfirmDialog {

    public HBDialog dialog;
    Activity activity;
    CouponManager payInfo;
    /**
     * 1 means confirming and 2 means timed out; the button treats 3 the same as 2. The value is
     * read when the button is pressed, not when the button is built.
     */
    int state = 1;
    private TextView titleView;
    private ProgressBar progressBar;

    public PayConfirmDialog(Activity host, CouponManager manager) {
        activity = host;
        payInfo = manager;
        ViewGroup v = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.dialog_title_loading, null);
        titleView = (TextView) v.findViewById(android.R.id.title);
        progressBar = (ProgressBar) v.findViewById(R.id.pb_title);
        titleView.setText("支付状态");
        HBDialog.Builder dialogBuilder = new HBDialog.Builder(activity);
        dialogBuilder.params.customTitleView = v;
        // Back presses and outside taps cannot close the dialog, so the user leaves it through the
        // positive button.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setMessage("正在确认付款结果，请稍候...");
        dialog = dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (state) {
                    case 1:
                        dialog.dismiss();
                        return;
                    case 2:
                    case 3:
                    {
                        // The extras mark the launch as coming from payment, select tab 3 and
                        // carry the trade id.
                        Intent intent = RouteIntents.appSchemeIntent(activity);
                        intent.putExtra("from_pay", true);
                        intent.putExtra("tab", 3);
                        intent.putExtra("tid", payInfo.tradeInfo.tradeId);
                        activity.startActivity(intent);
                    }
                        break;

                }
            }
        }).create();
    }

    public void showLoading() {
        state = 1;
        progressBar.setVisibility(View.VISIBLE);
        dialog.setMessage("正在确认付款结果，请稍候...");
        // show is only attempted while the dialog is hidden, and any exception it throws is
        // swallowed. Calling this repeatedly therefore just resets the state and the message.
        if (!dialog.isShowing()) {
            try {
                dialog.show();
                return;
            } catch (Exception e) {
            }
        }
    }

    public void showTimeout() {
        state = 2;
        progressBar.setVisibility(View.GONE);
        dialog.setMessage("确认超时了，如果你已完成付款，可能是支付宝未及时返回付款结果，请稍后查看状态");
        // Unlike showLoading, this method does not catch a failure in show.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
