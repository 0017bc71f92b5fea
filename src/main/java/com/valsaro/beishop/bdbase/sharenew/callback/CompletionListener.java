/*
 * Callback that signals that some operation has finished.
 */
package com.valsaro.beishop.bdbase.sharenew.callback;

public interface CompletionListener {

    void onFinished();
}
