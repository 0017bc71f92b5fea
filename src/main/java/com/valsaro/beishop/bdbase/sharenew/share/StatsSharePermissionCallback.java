/*
 * Prepares and launches the stats share once the storage permission result arrives. onGranted
 * gives the StatsShareTask its context and ShareParams, turns remote URLs into cache-file targets
 * with queued downloads, and keeps local files that exist. It attaches StatsShareQueueListener,
 * which finishes the share or reports failure. A denied or never-ask-again result fails the task
 * and shows the storage permission tip.
 */
package com.valsaro.beishop.bdbase.sharenew.share;

import android.app.Activity;
import android.content.Context;

import com.minebex.common.share.ShareParams;
import com.valsaro.minebex.utils.DialogUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.beishop.bdbase.PermissionCallback;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.share.poster.TaskQueue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class StatsSharePermissionCallback implements PermissionCallback {

    final StatsShareHelper.StatsShareTask task;
    private List urls;
    private String description;
    private Context context;

    StatsSharePermissionCallback(StatsShareHelper.StatsShareTask task, Context context, String description, List urls) {
        this.task = task;
        this.context = context;
        this.description = description;
        this.urls = urls;
    }

    @Override
    public final void onGranted() {
        task.context = context;
        task.shareData = new ShareParams();
        task.shareData.description = description;
        task.shareData.imageUrls = new ArrayList(urls.size());
        TaskQueue queue = new TaskQueue();

        // Remote entries are listed by their target path before the download finishes, and a
        // missing local file is skipped silently, so two remote URLs plus one missing local path
        // share only two images.
        for (Object url : urls) {
            String path = (String) url;
            if (path.startsWith("http") || path.startsWith("https")) {
                // The MD5 hex of the URL names the cache file, so a repeated URL overwrites the
                // same file; the extension is .png if .png appears anywhere in the URL, else .jpg.
                String name = SecurityUtils.md5BytesHex(path.getBytes());
                if (path.contains(".png"))
                    name = name + ".png";
                else name = name + ".jpg";
                final File target = new File(context.getExternalCacheDir(), name);
                final String targetPath = target.getPath();
                task.shareData.imageUrls.add(targetPath);
                queue.addTask(new ImageDownloadTask(context, path, targetPath));
            } else {
                if (new File(path).exists()) {
                    task.shareData.imageUrls.add(path);
                }
            }
        }

        queue.listener = new StatsShareQueueListener(this);
        // An empty queue means there is nothing to download, so the share starts immediately.
        if (queue.tasks.size() != 0)
            queue.runNext();
        else task.statsShareNow();
    }

    @Override
    public final void onDenied() {
        task.onShareFailed();
        Activity act = StatsShareHelper.findActivity(context);
        DialogUtils.showPermissionTip(act, R.string.string_permission_external_storage, false, null);
    }

    @Override
    public final void onNeverAskAgain() {
        task.onShareFailed();

        Activity act = StatsShareHelper.findActivity(context);
        DialogUtils.showPermissionTip(act, R.string.string_permission_external_storage, false, null);
    }
}
