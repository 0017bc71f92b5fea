/*
 * Declares one no-argument notification method for implementers to receive.
 */
package com.valsaro.minebex.cart.callback;

public interface CartCompleteCallback {
    void onComplete2();
}
