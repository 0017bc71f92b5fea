/*
 * Runs the share once the storage permission is decided. On grant it builds the ShareParams, maps
 * each remote URL to a cache file and queues its download, and keeps local paths that exist. It
 * then either starts the queue or shares at once when nothing needs downloading. Denial or
 * never-ask-again reports failure to the task and shows the storage permission tip.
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

final class ImageSharePermissionCallback implements PermissionCallback {

    final ImageShareHelper.ShareTask task;
    private List urls;
    private String description;
    private Context context;

    ImageSharePermissionCallback(ImageShareHelper.ShareTask task, Context context, String description, List urls) {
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

        // imageUrls follows the input order; remote entries are added before their file exists,
        // and local paths that don't exist are dropped without failing the share.
        for (Object url : urls) {
            String path = (String) url;
            if (path.startsWith("http") || path.startsWith("https")) {
                // The file name is the MD5 hex of the URL, so the same URL reuses one cache file;
                // a URL containing .png anywhere, query included, gets .png, and all others get
                // .jpg.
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

        queue.listener = new ImageShareQueueListener(this);
        // With no remote URLs, for example only local files, the queue is never started and the
        // share happens directly.
        if (queue.tasks.size() != 0)
            queue.runNext();
        else task.shareNow();
    }

    @Override
    public final void onDenied() {
        task.onShareFailed();
        Activity act = ImageShareHelper.findActivity(context);
        DialogUtils.showPermissionTip(act, R.string.string_permission_external_storage, false, null);
    }

    @Override
    public final void onNeverAskAgain() {
        task.onShareFailed();

        Activity act = ImageShareHelper.findActivity(context);
        DialogUtils.showPermissionTip(act, R.string.string_permission_external_storage, false, null);
    }
}
