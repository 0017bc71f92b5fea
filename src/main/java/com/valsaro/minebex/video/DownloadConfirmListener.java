/*
 * Handles the positive button of the mobile-data confirmation dialog by starting the owning
 * VideoView's download and then dismissing the dialog.
 */
package com.valsaro.minebex.video;

import android.content.DialogInterface;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    private VideoDownloadClickListener owner;

    DownloadConfirmListener(VideoDownloadClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.videoView.startDownload();
        dialog.dismiss();
    }
}
