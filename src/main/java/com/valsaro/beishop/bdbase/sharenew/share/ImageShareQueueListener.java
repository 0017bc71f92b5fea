package com.valsaro.beishop.bdbase.sharenew.share;

import com.valsaro.beishop.bdbase.share.poster.TaskQueue;

import java.util.List;

/**
 * Shares once every download in the queue has finished. A queue error reports the share as failed.
 */
final class ImageShareQueueListener implements TaskQueue.QueueListener<String> {
    private ImageSharePermissionCallback permissionCallback;

    ImageShareQueueListener(ImageSharePermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    @Override
    public final void onFinish(List<String> list) {
        permissionCallback.task.shareNow();
    }

    @Override
    public final void onError() {
        permissionCallback.task.onShareFailed();
    }
}
