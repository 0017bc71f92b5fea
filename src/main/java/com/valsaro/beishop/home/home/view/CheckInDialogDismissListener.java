/*
 * A click listener whose only effect is to dismiss the check-in dialog it was built with.
 */
package com.valsaro.beishop.home.home.view;

import android.view.View;

public final class CheckInDialogDismissListener implements View.OnClickListener {

    private CheckInDialog dialog;

    public CheckInDialogDismissListener(CheckInDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
