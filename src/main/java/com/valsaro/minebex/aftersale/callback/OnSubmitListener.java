/*
 * Callback for a submission that receives the message to show as a toast and a reason id.
 */
package com.valsaro.minebex.aftersale.callback;

public interface OnSubmitListener {

    void onSubmit(String toastMsg, int reasonId);

}
