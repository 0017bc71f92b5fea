/*
 * Handles the video's download button according to the network state. With no connection it only
 * shows an error toast, and on Wi-Fi it starts the VideoView's download at once. On any other
 * connection it first shows an AlertDialog: its confirm button goes through
 * DownloadConfirmListener to the same download, and its cancel button only closes the dialog.
 */
package com.valsaro.minebex.video;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.valsaro.minebex.utils.NetworkTypeChecker;
import com.valsaro.minebex.utils.ToastUtils;

final class VideoDownloadClickListener implements View.OnClickListener {
    /**
     * Package-visible so DownloadConfirmListener can reach the view through its owner field.
     */
    final VideoView videoView;

    VideoDownloadClickListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onClick(View v) {
        if (!NetworkTypeChecker.isConnected(videoView.context)) {
            ToastUtils.showToast("网络连接错误");
        } else {
            if (NetworkTypeChecker.isWifi(videoView.context)) {
                videoView.startDownload();
            } else {
                new AlertDialog.Builder(videoView.context).setTitle("温馨提示")
                        .setPositiveButton("确定", new DownloadConfirmListener(this))
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setMessage("当前为非Wifi状态，确定下载视频吗？")
                        .create().show();
            }
        }
    }
}
