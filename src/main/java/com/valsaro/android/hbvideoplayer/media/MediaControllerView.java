/*
 * Contract for a controller view that can be shown, optionally with a timeout, hidden, enabled,
 * and bound to a player.
 */
package com.valsaro.android.hbvideoplayer.media;

public interface MediaControllerView {
    public abstract void show();

    public abstract void showWithTimeout(int timeout);

    public abstract void hide();

    public abstract boolean isShowing();

    public abstract void setEnabled(boolean enabled);

    public abstract void setMediaPlayer(MediaPlayerControl player);
}
