/*
 * Click listener that dismisses the SaveSuccessDialog passed to its constructor, whichever view it
 * is attached to.
 */
package com.valsaro.beishop.bdbase.save;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    private SaveSuccessDialog dialog;

    public DismissClickListener(SaveSuccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
