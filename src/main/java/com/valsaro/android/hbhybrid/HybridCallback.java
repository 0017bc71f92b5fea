/*
 * Receives an action's outcome: an error, or null with the result data.
 */
package com.valsaro.android.hbhybrid;

public interface HybridCallback {

    void actionDidFinish(HybridActionError error, Object out);
}
