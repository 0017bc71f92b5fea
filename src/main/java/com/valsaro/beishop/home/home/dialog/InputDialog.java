package com.valsaro.beishop.home.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

/**
 * Dialog with one text input; InputHolder carries what its keyboard and submit callbacks need.
 */
public class InputDialog {
    public Dialog dialog;

    /**
     * All fields start null; whoever builds the dialog fills them before use.
     */
    public static final class InputHolder {
        public Context context;
        public EditText input;
        public InputDialog owner;
    }
}
