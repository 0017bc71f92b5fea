package com.valsaro.beishop.bdbase.keyboard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Closes the soft keyboard of the window the view belongs to.
 */
public final class KeyboardHelper {

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view's window token picks the window, so the view must be attached to one for
            // the keyboard to close.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
