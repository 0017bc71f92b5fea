/*
 * Receives the connection code that VideoNetChangeHelper sends: 1 for Wi-Fi, 2 otherwise.
 */
package com.valsaro.beishop.bdbase.view.video;

public interface NetChangeListener {
    void onNetChanged(int connectState);
}
