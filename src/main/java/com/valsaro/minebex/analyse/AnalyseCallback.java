/*
 * Single-method callback that receives an event name and a message string.
 */
package com.valsaro.minebex.analyse;

public interface AnalyseCallback {

    void onResult(String event, String message);
}
