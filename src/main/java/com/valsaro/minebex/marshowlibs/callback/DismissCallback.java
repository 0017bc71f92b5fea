package com.valsaro.minebex.marshowlibs.callback;

/**
 * A dialog that tells a listener when it has been dismissed.
 */
public interface DismissCallback {

    /**
     * The listener's onDismiss is called when the dialog is dismissed.
     */
    void setOnDismissListener(OnDismissListener listener);

    interface OnDismissListener {
        void onDismiss();
    }
}
