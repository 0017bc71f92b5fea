/*
 * Main button of the red packet rain dialog. It posts a "rain_start" event with the context and
 * the first button's target, records the click with PageTracker, then dismisses the dialog.
 */
package com.valsaro.beishop.home.command;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.beishop.bdbase.event.EventInfo;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

final class RainStartClickListener implements View.OnClickListener {
    private BdCommandCodeModel.BdShareCodeData data;
    private Dialog dialog;
    private CommandDialogHelper helper;

    RainStartClickListener(CommandDialogHelper helper,
                           BdCommandCodeModel.BdShareCodeData data, Dialog dialog) {
        this.helper = helper;
        this.data = data;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The event and tracking need a first button with a non-empty target. Without one the
        // button only closes the dialog, and that dismissal still advances the action chain
        // through CommandCodeCallback.onDismiss.
        if (data.mButtons != null && !data.mButtons.isEmpty()
                && !TextUtils.isEmpty(data.mButtons.get(0).mTarget)) {
            EventBus.getDefault().post(new EventInfo(helper.context, data.mButtons.get(0).mTarget, "rain_start"));

            HashMap<String, Object> arguments = new HashMap<>();
            arguments.put("target",data.mButtons.get(0).mTarget);
            PageTracker.getInstance().trackPageEvent(null,"APP口令码跳转弹窗_跳转口令来源页_点击",arguments);
        }
        dialog.dismiss();
        // Pairs with the "dialog_show" event posted when this dialog opens, as on the close button.
        EventBus.getDefault().post(new EventInfo(null, null, "dialog_dismiss"));
    }
}
