/*
 * Closes itself half a second after each resume, first invoking the static hook on
 * HybridActionTradeConfirmForMemberCard with this activity when one is set.
 */
package com.valsaro.minebex.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.hybrid.HybridActionTradeConfirmForMemberCard;

/**
 * 延迟执行会员卡支付回调后关闭页面
 */
public class EmptyActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        final EmptyActivity activity = this;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (HybridActionTradeConfirmForMemberCard.sHook!=null){
                    HybridActionTradeConfirmForMemberCard.sHook.invoke(activity);
                    // Clearing the hook right after the call keeps a later resume from running the
                    // same callback again.
                    HybridActionTradeConfirmForMemberCard.sHook = null;
                }
                finish();
            }
        }, 500L);
    }
}
