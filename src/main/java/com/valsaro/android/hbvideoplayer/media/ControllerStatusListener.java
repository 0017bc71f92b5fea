package com.valsaro.android.hbvideoplayer.media;

/**
 * MediaController status listener to notify when the controller bar is shown or hidden.
 */
public interface ControllerStatusListener {

    /**
     * called when the controller is hidden.
     */
    void onHidden();

    /**
     * called when the controller is shown.
     */
    void onShown();
}
