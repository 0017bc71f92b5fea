package com.minebex.android.hbview.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * Ticks the rows that checkedItems marks as the list draws them.
 */
final class HBAlertController$AlertParams$CheckedItemArrayAdapter extends ArrayAdapter<CharSequence> {

    private HBAlertController.RecycleListView listView;
    private HBAlertController.AlertParams alertParams;
    HBAlertController$AlertParams$CheckedItemArrayAdapter(HBAlertController.AlertParams alertParams, Context context, int resource, int textViewResourceId, CharSequence[] objects, HBAlertController.RecycleListView listView) {
        super(context, resource, textViewResourceId, objects);
        this.alertParams = alertParams;
        this.listView = listView;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Rows are only ever ticked here, never cleared. checkedItems must be at least as long as
        // the item array.
        if (alertParams.checkedItems != null) {
            boolean isItemChecked = alertParams.checkedItems[position];
            if (isItemChecked) {
                this.listView.setItemChecked(position, true);
            }
        }

        return view;
    }
}
