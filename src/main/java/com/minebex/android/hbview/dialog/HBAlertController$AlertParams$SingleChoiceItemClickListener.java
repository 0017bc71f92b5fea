package com.minebex.android.hbview.dialog;

import android.view.View;
import android.widget.AdapterView;

final class HBAlertController$AlertParams$SingleChoiceItemClickListener implements AdapterView.OnItemClickListener {

    private HBAlertController controller;
    private HBAlertController.AlertParams alertParams;

    HBAlertController$AlertParams$SingleChoiceItemClickListener(HBAlertController.AlertParams alertParams, HBAlertController dialog) {
        this.alertParams = alertParams;
        this.controller = dialog;
    }

    /**
     * The listener runs before any dismiss. Plain item lists close on a tap; single-choice lists
     * stay open. itemClickListener must not be null.
     */
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        this.alertParams.itemClickListener.onClick(this.controller.dialog, position);
        if (!this.alertParams.isSingleChoice) {
            this.controller.dialog.dismiss();
        }
    }
}
