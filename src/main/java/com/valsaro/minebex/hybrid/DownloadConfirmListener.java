/*
 * Positive-button handler for the cellular-network confirmation dialog: starts the download with
 * the stored context, url and callback, then dismisses the dialog.
 */
package com.valsaro.minebex.hybrid;

import android.content.DialogInterface;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    private DownloadPermissionCallback outer;

    DownloadConfirmListener(DownloadPermissionCallback o) {
        outer = o;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        outer.outer.downloadVideo(outer.context, outer.url, outer.callback);
        dialog.dismiss();
    }
}
