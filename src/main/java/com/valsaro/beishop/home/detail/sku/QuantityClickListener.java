/*
 * Opens a number-picker dialog when the quantity view is clicked and writes the confirmed value
 * back into the panel. The panel supplies the context, item id, current count and quantity for the
 * picker. A positive entry replaces panel.count and refreshes the quantity display. Zero or a
 * negative entry only shows a toast.
 */
package com.valsaro.beishop.home.detail.sku;

import android.view.View;

import com.valsaro.beishop.bdbase.dialog.NumChooseDialog;

// 辅助类，点击数字象
final class QuantityClickListener implements View.OnClickListener {

    final SkuDialog.SkuDialogPanel panel;

    QuantityClickListener(SkuDialog.SkuDialogPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        NumChooseDialog dialog = new NumChooseDialog(panel.dialog.context,
                String.valueOf(panel.dialog.params.iid), panel.count, panel.getQuantity());
        dialog.setOnConfirmListener(new NumChooseDialog.OnConfirmListener() {
            @Override
            public final void onConfirm(String num) {

                try {
                    // Text that is not a number throws NumberFormatException, which is only
                    // logged, so panel.count keeps its old value.
                    int result = Integer.parseInt(num);
                    if (result > 0) {
                        panel.count = result;
                        panel.refreshQuantity(0, true);
                    } else {
                        com.dovar.dtoast.c.a(panel.dialog.context, "请输入正确数字");
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }
}
