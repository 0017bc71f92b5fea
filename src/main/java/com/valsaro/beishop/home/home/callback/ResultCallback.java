/*
 * Callback that hands back a single result of any object type.
 */
package com.valsaro.beishop.home.home.callback;

public interface ResultCallback {

    void onResult(Object result);
}
