package com.valsaro.minebex.beidian.orderlist.activity;

import android.view.View;

/**
 * Close handler for the reason dialog. It assumes the dialog is still set.
 */
public final class BdOrderListActivity$9 implements View.OnClickListener {

    private BdOrderListActivity activity;

    public BdOrderListActivity$9(BdOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Clearing the reference keeps the success listener from dismissing the dialog a second
        // time.
        activity.dialog.dismiss();
        activity.dialog = null;
    }
}
