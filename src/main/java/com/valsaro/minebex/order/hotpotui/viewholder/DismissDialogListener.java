/*
 * Dialog button handler that only dismisses the dialog it was clicked in. WithdrawRequestListener
 * attaches it to the positive button of its failure alert.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    private WithdrawRequestListener parent;

    DismissDialogListener(WithdrawRequestListener parent) {
        this.parent = parent;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }


}
