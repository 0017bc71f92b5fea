/*
 * Close button of the command dialog. It only dismisses, posting no event, and the dismissal
 * reaches CommandCodeCallback.onDismiss, which advances the action chain.
 */
package com.valsaro.beishop.home.command;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    private Dialog dialog;
    private CommandDialogHelper helper;

    DismissClickListener(CommandDialogHelper helper, Dialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
