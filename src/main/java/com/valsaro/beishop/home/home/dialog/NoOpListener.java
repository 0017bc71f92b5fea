/*
 * Implements the soft keyboard listener with empty shown and hidden callbacks, so registering it
 * reacts to nothing.
 */
package com.valsaro.beishop.home.home.dialog;

import com.valsaro.minebex.utils.SoftKeyboardWatcher;

final class NoOpListener implements SoftKeyboardWatcher.KeyboardListener {
    /**
     * Holder passed in at construction; neither callback reads it.
     */
    private InputDialog.InputHolder owner;

    @Override // com.valsaro.minebex.utils.SoftKeyboardWatcher.KeyboardListener
    public final void onKeyboardHidden() {
    }

    @Override // com.valsaro.minebex.utils.SoftKeyboardWatcher.KeyboardListener
    public final void onKeyboardShown(int height) {
    }

    NoOpListener(InputDialog.InputHolder holder) {
        this.owner = holder;
    }
}
