package com.valsaro.beishop.home.home.view.newproductview;

import android.view.View;

import com.valsaro.android.hbvideoplayer.media.ProgressUpdateListener;

import java.util.Locale;

/**
 * Shows the time left as a countdown, formatted by how long it is.
 */
final class CardViewHolder$4 implements ProgressUpdateListener {
    private CardViewHolder holder;

    CardViewHolder$4(CardViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onProgressUpdate(int currentPosition, int totalDuration) {
        // A position past the duration would give a negative remainder, so that update is dropped.
        if (totalDuration < currentPosition) {
            return;
        }

        // Whole seconds left, rounded down: 3725400ms left gives 01:02:05, 65000ms gives 01:05,
        // 9000ms gives 00:09.
        int remainSeconds = (totalDuration - currentPosition) / 1000;
        String showTime = "00:";
        int seconds = remainSeconds % 60;
        int minutes = remainSeconds / 60 % 60;
        int hours = remainSeconds / 3600;

        if (hours > 0) {
            showTime = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        } else if (minutes > 0) {
            showTime = String.format(Locale.US, "%02d:%02d", minutes, seconds);
        } else {
            showTime = String.format(Locale.US, "%s%02d", showTime, seconds);
        }

        // Only writes while the label is shown, so a late update after completion does not change
        // hidden text.
        if (this.holder.tvVideoDuration.getVisibility() == View.VISIBLE) {
            this.holder.tvVideoDuration.setText(showTime);
        }
    }
}
