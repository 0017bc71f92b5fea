/*
 * Sends the panel's OK or hide key to the bound field's hideKeyboard, and always returns false.
 */
package com.valsaro.minebex.keyboard.view;

final class KeyboardDialogOkListener implements OnOkOrHiddenKeyListener {

    private KeyboardDialog dialog;

    KeyboardDialogOkListener(KeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onOkOrHiddenKeyClick() {
        dialog.editText.hideKeyboard();
        return false;
    }
}
