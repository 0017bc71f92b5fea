package com.valsaro.beishop.home.home.view.newproductview;

import android.view.View;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.analyse.PageSessionManager;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaMeta;
import tv.danmaku.ijk.media.player.MediaInfo;

/**
 * When the video is ready, swaps the cover image for the video, sets the orientation and records a
 * play event.
 */
final class CardViewHolder$2 implements IMediaPlayer.OnPreparedListener {

    private CardViewHolder holder;

    CardViewHolder$2(CardViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onPrepared(IMediaPlayer iMediaPlayer) {
        MediaInfo mediaInfo = iMediaPlayer.getMediaInfo();
        IjkMediaMeta.IjkStreamMeta videoStreamMeta;

        // Any link of the metadata chain may be null; the ratio is then left as it was.
        if (mediaInfo != null && mediaInfo.mMeta != null && mediaInfo.mMeta.mVideoStream != null) {
            videoStreamMeta = mediaInfo.mMeta.mVideoStream;

            // Zero or negative sizes are skipped so an unknown size does not count as landscape.
            if (videoStreamMeta.mWidth > 0 && videoStreamMeta.mHeight > 0) {
                // 0 for landscape or square video, 1 for portrait video
                int videoRatio = (videoStreamMeta.mWidth >= videoStreamMeta.mHeight) ? 0 : 1;
                holder.videoModule.setVideoRatio(videoRatio);
            }
        }

        // Hides the cover image and the play button and shows the countdown that CardViewHolder$4
        // fills in.
        holder.mIvImg.setVisibility(View.GONE);
        holder.ivVideoBtn.setVisibility(View.GONE);
        holder.tvVideoDuration.setVisibility(View.VISIBLE);

        // Cleared on each start so a replay is not treated as already finished.
        holder.videoModule.playState.finished = false;

        Map<String, Object> trackParams = new HashMap();
        trackParams.put("router", PageSessionManager.getInstance().currentPage.router);
        trackParams.put("e_name", "上新tab_主推款视频播放");
        trackParams.put("item_id", this.holder.productId);
        trackParams.put("tab", "新品");
        AnalyseManager2.getTracker().onEventWithParams("video_play", trackParams);
    }
}
