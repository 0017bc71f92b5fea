/*
 * Describes one search material entry: poster nick and avatar, click target, share text, image and
 * an optional nested video.
 */
package com.torvilia.obm.search.model

import com.valsaro.minebex.model.MineBexBaseModel

data class SearchMaterialItem(
        var nick: String?,
        var avatar: String?,
        //点击跳转
        var target: String?,
        var videoInfo: VideoInfo?,
        var shareDesc: String?,
        var img: String?
) : MineBexBaseModel() {
    /**
     * Cover width and height are non-null Ints, unlike the nullable string fields.
     */
    data class VideoInfo(
            var videoCover: String?,
            var videoUrl: String?,
            var coverWidth: Int,
            var coverHeight: Int
    ) : MineBexBaseModel()
}
