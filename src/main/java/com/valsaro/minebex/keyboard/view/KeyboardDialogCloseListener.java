/*
 * Click handler for the dialog's close icon: it clears the bound field's focus and hides the
 * keyboard through that field, so the field's input-finish listener runs.
 */
package com.valsaro.minebex.keyboard.view;

import android.view.View;

final class KeyboardDialogCloseListener implements View.OnClickListener {

    private KeyboardDialog dialog;

    KeyboardDialogCloseListener(KeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.editText != null) {
            if (dialog.editText.hasFocus()) {
                dialog.editText.clearFocus();
            }
            dialog.editText.hideKeyboard();
        }
    }
}
