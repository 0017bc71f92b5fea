package com.valsaro.beishop.bdbase.sharenew.share;

import com.valsaro.beishop.bdbase.share.poster.TaskQueue;

import java.util.List;

/**
 * Starts the stats share once all downloads finish. A queue error reports the share as failed.
 */
final class StatsShareQueueListener implements TaskQueue.QueueListener<String> {
    private StatsSharePermissionCallback permissionCallback;

    StatsShareQueueListener(StatsSharePermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    @Override
    public final void onFinish(List<String> list) {
        permissionCallback.task.statsShareNow();
    }

    @Override
    public final void onError() {
        permissionCallback.task.onShareFailed();
    }
}
