/*
 * Callbacks VideoModule fires on controller hide/show, saving and release.
 */
package com.valsaro.beishop.bdbase.view.video;

public interface VideoPlaybackListener {

    void onPlay();

    void onPause();

    void onSave();

    void onRelease();

}
