/*
 * Bottom-sheet dialog base with a protected constructor, so it is created through subclasses; it
 * is its own click listener and dismisses only when the clicked view is dismissView.
 */
package com.valsaro.beishop.home.detail.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class CommonCouponListDialog extends BottomSheetDialog implements View.OnClickListener {

    private TextView dismissView;

    /**
     * Passes the subclass's context to the superclass.
     */
    protected CommonCouponListDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        if (v == dismissView)
            dismiss();
    }

}
