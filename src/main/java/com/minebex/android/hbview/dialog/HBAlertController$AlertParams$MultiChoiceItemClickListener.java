package com.minebex.android.hbview.dialog;

import android.view.View;
import android.widget.AdapterView;

final class HBAlertController$AlertParams$MultiChoiceItemClickListener implements AdapterView.OnItemClickListener {

    private HBAlertController.RecycleListView listView;
    private HBAlertController controller;
    private HBAlertController.AlertParams alertParams;

    HBAlertController$AlertParams$MultiChoiceItemClickListener(HBAlertController.AlertParams alertParams, HBAlertController.RecycleListView listView, HBAlertController dialog) {
        this.alertParams = alertParams;
        this.controller = dialog;
        this.listView = listView;
    }

    /**
     * Copies the row's toggled state into checkedItems before notifying, so the listener reads the
     * updated array. multiChoiceClickListener must not be null.
     */
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        if (this.alertParams.checkedItems != null) {
            this.alertParams.checkedItems[position] = this.listView.isItemChecked(position);
        }

        this.alertParams.multiChoiceClickListener.onClick(this.controller.dialog, position, this.listView.isItemChecked(position));
    }
}
