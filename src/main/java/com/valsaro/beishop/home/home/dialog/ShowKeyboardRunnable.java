/*
 * Runs a deferred step that shows the holder's input cursor and then, only when the keyboard is
 * not yet up and the owner's dialog is still showing, focuses the input and toggles the soft
 * keyboard.
 */
package com.valsaro.beishop.home.home.dialog;

import android.view.inputmethod.InputMethodManager;

import com.valsaro.minebex.utils.SoftKeyboardWatcher;

final class ShowKeyboardRunnable implements Runnable {
    private InputDialog.InputHolder dialogHost;
    private SoftKeyboardWatcher inputState;

    ShowKeyboardRunnable(InputDialog.InputHolder holder, SoftKeyboardWatcher softKeyboardWatcher) {
        this.dialogHost = holder;
        this.inputState = softKeyboardWatcher;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.dialogHost.input.setCursorVisible(true);
        // A toggle while the keyboard is already up would hide it instead.
        if (this.inputState.keyboardShown || !this.dialogHost.owner.dialog.isShowing()) {
            return;
        }
        this.dialogHost.input.setFocusable(true);
        this.dialogHost.input.requestFocus();
        ((InputMethodManager) this.dialogHost.context.getSystemService("input_method")).toggleSoftInput(0, 2);
    }
}
