/*
 * Receives the result of the withdraw check. A successful result opens the target captured at
 * click time; otherwise an alert shows the result's message with a button that dismisses it.
 * Errors and completion do nothing.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import androidx.appcompat.app.AlertDialog;

import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.order.model.CheckResult;
import com.valsaro.beishop.bdbase.UrlRouter;

final class WithdrawRequestListener implements ResultCallback<CheckResult> {

    private BalanceHeadViewHolder holder;
    /**
     * Captured when the tap happened, so a later rebind of the holder does not change where this
     * response navigates.
     */
    private String canUseTarget;

    WithdrawRequestListener(BalanceHeadViewHolder holder, String canUseTarget) {
        this.holder = holder;
        this.canUseTarget = canUseTarget;
    }

    @Override
    public void onSuccess(CheckResult result) {
        // The holder's context is used both for navigation and as the dialog's context.
        if (result.success) {
            UrlRouter.openUrl(holder.context, canUseTarget);
        } else {
            new AlertDialog.Builder(holder.context).setTitle("温馨提示")
                    .setPositiveButton("知道啦", new DismissDialogListener(this))
                    .setMessage(result.message).create().show();
        }
    }

    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onComplete() {
    }


}
