/*
 * Logs video events for the current item. Play, pause and save each send a page event keyed by
 * iid. Release sends one global event that records whether a video path existed, whether playback
 * started and whether it hit an error.
 */
package com.valsaro.beishop.home.detail

import android.text.TextUtils
import com.valsaro.minebex.analyse.PageTracker
import com.valsaro.beishop.bdbase.view.video.VideoPlaybackListener

class VideoPlaybackTracker(private val fragment: PdtDetailFragment) : VideoPlaybackListener {

    override fun onPlay() {
        // HashMap copies the read-only mapOf result into a mutable map before it is passed on.
        val params: Map<String, Any?> = HashMap(
            mapOf("iid" to fragment.itemId)
        )
        PageTracker.getInstance().trackEvent(null, "视频播放", params)
    }

    override fun onPause() {
        val params: Map<String, Any?> = HashMap(
            mapOf("iid" to fragment.itemId)
        )
        PageTracker.getInstance().trackEvent(null, "视频暂停", params)
    }

    override fun onSave() {
        val params: Map<String, Any?> = HashMap(
            mapOf("iid" to fragment.itemId)
        )
        PageTracker.getInstance().trackEvent(null, "视频下载", params)
    }

    /**
     * Values are read at release time; has_video is true for any non-empty videoPath.
     */
    override fun onRelease() {
        val params: Map<String, Any?> = HashMap(
            mapOf(
                "iid" to fragment.itemId,
                "has_video" to !TextUtils.isEmpty(fragment.videoModule.videoPath),
                "is_played" to fragment.videoModule.started,
                "played_error" to fragment.videoModule.hasError
            )
        )
        PageTracker.getInstance().trackGlobalEvent("product_detail_video", params)
    }
}
