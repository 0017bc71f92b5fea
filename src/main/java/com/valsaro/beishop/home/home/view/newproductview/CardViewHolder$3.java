package com.valsaro.beishop.home.home.view.newproductview;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Once playback ends, frees the player and puts the cover image and play button back.
 */
final class CardViewHolder$3 implements IMediaPlayer.OnCompletionListener {
    private CardViewHolder holder;

    CardViewHolder$3(CardViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onCompletion(IMediaPlayer iMediaPlayer) {
        this.holder.videoModule.release();
        // Set after release so later checks see the video as finished, not just stopped.
        this.holder.videoModule.playState.finished = true;

        this.holder.mVideoContainer.setVisibility(View.GONE);
        this.holder.mIvImg.setVisibility(View.VISIBLE);
        this.holder.tvVideoDuration.setVisibility(View.GONE);
        this.holder.ivVideoBtn.setVisibility(View.VISIBLE);
    }
}
