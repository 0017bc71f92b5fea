/*
 * Holds the context that the command code callback and its dialog listeners read.
 */
package com.valsaro.beishop.home.command;

import android.content.Context;

/**
 * 口令弹窗
 */
public final class CommandDialogHelper {

    Context context;

    public CommandDialogHelper(Context context) {
        this.context = context;
    }
}
