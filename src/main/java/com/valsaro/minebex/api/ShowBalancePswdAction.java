/*
 * Shows the balance password dialog on the top activity for the current user's phone number and
 * relays its three outcomes to the ActionCallback. onVerifySuccess sends the result as a JSON
 * string, onVerifyFinished sends onComplete, and onVerifyError sends onError. The caller's params
 * decide whether the pay-directly option is visible, unless a stored preference hides it.
 */
package com.valsaro.minebex.api;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.AppHolder;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.pay.dialog.BalancePasswordDialog;
import com.valsaro.minebex.pay.request.TradePayPswdVerifyRequest;
import com.valsaro.minebex.utils.PreferenceUtils;

public class ShowBalancePswdAction extends AbstractAction<ShowBalancePswdAction.Params> {

    /**
     * Filled from the JSON keys show_no_pswd_check and no_pswd_target_status; only
     * isShowNoPswdCheck is read by this action.
     */
    public static class Params extends MineBexBaseModel {
        @SerializedName("show_no_pswd_check")
        public boolean isShowNoPswdCheck;
        @SerializedName("no_pswd_target_status")
        public int noPswdTargetStatus;
    }

    @Override
    public void action(final Params params, final ActionCallback callback) {
        BalancePasswordDialog dialog = new BalancePasswordDialog(AppHolder.getTopActivity(),
                com.valsaro.minebex.account.AccountManager.getUser().mTelephone,
                new BalancePasswordDialog.PayPasswordDialogListener() {
                    @Override
                    public void onVerifySuccess(TradePayPswdVerifyRequest.PswdVerifyResult result, boolean isFixedPswd, int cashierType) {
                        JsonObject data = new JsonObject();
                        callback.onSuccess(result.toJsonString());
                    }

                    @Override
                    public void onVerifyFinished() {
                        callback.onComplete();
                    }

                    @Override
                    public void onVerifyError() {
                        callback.onError();
                    }
                });

        // A true trade_hide_balance_no_pswd_tips preference overrides the params and hides the
        // option. For example, preference true with isShowNoPswdCheck true still passes false.
        if (PreferenceUtils.getBoolean2(AppHolder.getContext(), "trade_hide_balance_no_pswd_tips")) {
            dialog.setPayDirectlyVisible(false);
        } else {
            dialog.setPayDirectlyVisible(params.isShowNoPswdCheck);
        }
        dialog.show();
    }
}
