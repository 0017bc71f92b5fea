/*
 * Callback that hands a single success or failure flag back to its caller.
 */
package com.torvilia.obm.webview;

public interface BoolCallback {

    void onResult(boolean success);
}
