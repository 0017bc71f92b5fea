/*
 * Single-method listener that receives one boolean, named canPurchase.
 */
package com.valsaro.minebex.cart.callback;

public interface CartResultCallback {
    void onResult(boolean canPurchase);
}
