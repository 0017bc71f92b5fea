/*
 * Receives the position and duration each time MediaControllerBar.updateProgress polls the player.
 */
package com.valsaro.android.hbvideoplayer.media;

public interface ProgressUpdateListener {

    void onProgressUpdate(int pos, int duration);
}
