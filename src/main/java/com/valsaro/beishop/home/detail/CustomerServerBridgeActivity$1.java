package com.valsaro.beishop.home.detail;

import android.view.View;

/**
 * Any tap on the bg_empty backdrop finishes the activity, even while the request is still pending.
 */
final class CustomerServerBridgeActivity$1 implements View.OnClickListener {
    private CustomerServerBridgeActivity activity;

    CustomerServerBridgeActivity$1(CustomerServerBridgeActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }
}
