/*
 * Listener pair: one method receives a list of CartPreferentialInfo, the other takes no arguments.
 */
package com.valsaro.minebex.cart.callback;

import com.valsaro.minebex.cart.model.CartPreferentialInfo;

import java.util.List;

public interface CartPreferentialCallback {
    void onPreferentialLoaded(List<CartPreferentialInfo> info);

    void onCleared();
}
