package com.valsaro.beishop.home.home.view.newproductview;

import com.valsaro.beishop.bdbase.view.video.NetChangeListener;

/**
 * Pauses the video on network type 2 and resumes on type 1 if playback had started.
 */
final class CardViewHolder$6 implements NetChangeListener {

    private CardViewHolder holder;

    CardViewHolder$6(CardViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onNetChanged(final int netType) {
        if (netType == 2) {
            holder.videoModule.pausePlayback();
            // Marks that the pause came from the network, so a resume here is not taken as a user
            // choice.
            holder.videoModule.playState.paused = true;
        } else if (netType == 1) {
            // Without this check a switch back to type 1 would start a video the user never began.
            if (holder.videoModule.started) {
                holder.videoModule.playState.paused = false;
                holder.videoModule.resumePlayback();
            }
        }
    }
}
