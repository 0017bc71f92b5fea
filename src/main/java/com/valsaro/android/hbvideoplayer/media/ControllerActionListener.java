package com.valsaro.android.hbvideoplayer.media;

/**
 * Receives the controller's visibility changes.
 */
public interface ControllerActionListener {
    /**
     * Called when the controller is hidden.
     */
    public void onHidden();

    /**
     * Called when the controller is shown.
     */
    public void onShown();
}
