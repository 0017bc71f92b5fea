/*
 * Close button of the red packet rain dialog. It dismisses the dialog, which leads to
 * CommandCodeCallback.onDismiss, and posts "dialog_dismiss" on the default EventBus with no
 * context or target.
 */
package com.valsaro.beishop.home.command;

import android.app.Dialog;
import android.view.View;

import com.valsaro.beishop.bdbase.event.EventInfo;

import de.greenrobot.event.EventBus;

final class CloseEventClickListener implements View.OnClickListener {
    private Dialog dialog;
    private CommandDialogHelper helper;

    CloseEventClickListener(CommandDialogHelper helper, Dialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        EventBus.getDefault().post(new EventInfo(null, null, "dialog_dismiss"));
    }
}
