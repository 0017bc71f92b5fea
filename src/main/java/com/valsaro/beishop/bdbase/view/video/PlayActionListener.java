/*
 * A single callback with no arguments, used to signal a triggered action.
 */
package com.valsaro.beishop.bdbase.view.video;

public interface PlayActionListener {
    void onTriggered();
}
