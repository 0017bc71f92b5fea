/*
 * Once the player is prepared, pauses playback when the module already reports playing, or when a
 * BaseActivity host is not at least RESUMED.
 */
package com.valsaro.beishop.home.detail

import androidx.lifecycle.Lifecycle
import com.valsaro.minebex.activity.BaseActivity
import tv.danmaku.ijk.media.player.IMediaPlayer

class VideoPreparedListener(private val fragment: PdtDetailFragment) :
    IMediaPlayer.OnPreparedListener {

    override fun onPrepared(player: IMediaPlayer) {
        val activity = fragment.activity
        // && binds tighter than ||, so the lifecycle check applies only to BaseActivity hosts.
        if (fragment.videoModule.isPlaying || activity is BaseActivity && !activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            fragment.videoModule.pausePlayback()
        }
    }
}
