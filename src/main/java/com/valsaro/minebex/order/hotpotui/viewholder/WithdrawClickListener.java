/*
 * Handles a tap on the usable-balance block. When the bound cell has a target, it enqueues a
 * StoreHomeWithdrawRequest whose WithdrawRequestListener later opens that target. It then records
 * a click event with PageTracker.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.order.request.StoreHomeWithdrawRequest;

import java.util.HashMap;
import java.util.Map;

final class WithdrawClickListener implements View.OnClickListener {

    private BalanceHeadViewHolder holder;

    WithdrawClickListener(BalanceHeadViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // With no target the tap does nothing, not even tracking.
        if (TextUtils.isEmpty(holder.cell.getCanUseTarget())) {
            return;
        }

        String canUseTarget = holder.cell.getCanUseTarget();
        StoreHomeWithdrawRequest request = new StoreHomeWithdrawRequest();
        request.setRequestListener(new WithdrawRequestListener(holder, canUseTarget));
        // The target is passed to the listener now, so the response uses the value read at tap
        // time.
        NetClient.enqueue2(request);

        // Tracking runs right after enqueueing, without waiting for the request's result.
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("e_name", "我的店_余额_去提现_点击");
        PageTracker.getInstance().trackGlobalEvent("event_click", eventMap);
    }

}
