/*
 * Main button of the command dialog. It routes to the first button's target through UrlRouter,
 * records the click with PageTracker, then dismisses the dialog.
 */
package com.valsaro.beishop.home.command;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.beishop.bdbase.UrlRouter;

import java.util.HashMap;

final class CommandButtonClickListener implements View.OnClickListener {
    private BdCommandCodeModel.BdShareCodeData data;
    private Dialog dialog;
    private CommandDialogHelper helper;

    CommandButtonClickListener(CommandDialogHelper helper,
                               BdCommandCodeModel.BdShareCodeData data, Dialog dialog) {
        this.helper = helper;
        this.data = data;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Routing and tracking happen only when a first button with a non-empty target exists. The
        // dialog is dismissed either way, and that dismissal advances the action chain through
        // CommandCodeCallback.onDismiss.
        if (data.mButtons != null && !data.mButtons.isEmpty()
                && !TextUtils.isEmpty(data.mButtons.get(0).mTarget)) {
            UrlRouter.route(helper.context,data.mButtons.get(0).mTarget,null);

            HashMap<String, Object> arguments = new HashMap<>();
            arguments.put("target", data.mButtons.get(0).mTarget);
            PageTracker.getInstance().trackPageEvent(null,"APP口令码跳转弹窗_跳转口令来源页_点击",arguments);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
