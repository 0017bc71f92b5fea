package com.valsaro.minebex.pay;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.android.hbview.dialog.HBDialog;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.pay.coupon.CouponManager;
import com.valsaro.minebex.trade.pay.PayResponse;
import com.valsaro.minebex.utils.FragmentHost;
import com.valsaro.beishop.bdbase.BdBaseActivity;

/**
 * 上门取件运费支付页(bd/trade/logistics_pay)，支付走业务支付的CouponManager
 */
public class PayFreightActivity extends BdBaseActivity {
    public final CouponManager payHelper = new CouponManager();

    /**
     * Every result first dismisses the loading dialog, so only the confirming step shows one
     * again.
     */
    private CouponManager.CouponListener payListener = new CouponManager.CouponListener() {
        @Override
        public void onCouponResult(PayResponse result) {
            // 3：支付请求返回，4：支付状态轮询结果
            dismissLoadingDialog();
            // The pay request returned; the activity waits for the status poll.
            if (result.status == 3 && result.code == 0) {
                showLoadingDialog("正在确认付款结果...", false);
            } else if (result.status == 4 && result.code == 0) {
                com.dovar.dtoast.c.a(PayFreightActivity.this, "支付成功");
                setResult(RESULT_OK);
                finish();
            } else if (!TextUtils.isEmpty(result.message)) {
                com.dovar.dtoast.c.a(PayFreightActivity.this, result.message);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_attach);
        setCenterTitle("支付");
        // The listener is set before the fragment shows, so results from its first pay call are
        // received.
        payHelper.listener = payListener;
        new FragmentHost(this).showFragment(PaymentFreightFragment.class.getName(), getIntent().getExtras());
    }

    public final void showErrorDialog(String title, String msg) {
        // Not cancelable, so only the button closes it, and that also finishes the activity.
        new HBDialog.Builder(this).setTitle(title).setCancelable(false).setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).create().show();
    }

    @Override
    public void onDestroy() {
        // The pay helper is released before super.onDestroy.
        payHelper.release();
        super.onDestroy();
    }
}
