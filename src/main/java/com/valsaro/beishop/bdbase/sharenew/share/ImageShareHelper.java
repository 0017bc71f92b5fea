/*
 * Shares images through a share channel once the write-storage permission is granted. share finds
 * the hosting Activity and, if it implements PermissionRequester, asks for the permission with an
 * ImageSharePermissionCallback. That callback fills the ShareTask's context and shareData,
 * downloads remote images and then calls shareNow. Subclasses hear failure through onShareFailed;
 * ImageShareListener adds a success hook just before sharing.
 */
package com.valsaro.beishop.bdbase.sharenew.share;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.minebex.common.share.ShareParams;
import com.minebex.common.share.channel.ChannelFactory;
import com.valsaro.minebex.netlibrary.download.DownloadTask;
import com.valsaro.beishop.bdbase.PermissionRequester;

import java.util.List;

public final class ImageShareHelper {
    public static void share(Context context, List<String> urls, String description, ShareTask task) {
        Activity act = findActivity(context);
        ImageSharePermissionCallback callback = new ImageSharePermissionCallback(task, context, description, urls);
        // Without a PermissionRequester Activity nothing happens: no permission request, no share
        // and no failure callback.
        if (act instanceof PermissionRequester)
            ((PermissionRequester) act).requestPermission(callback, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Walks the ContextWrapper base chain until an Activity appears; an application context or any
     * other non-wrapper context yields null.
     */
    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity)
                return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static abstract class ShareTask implements DownloadTask.DownloadListener {
        /**
         * Set by ImageSharePermissionCallback.onGranted, which must run before shareNow.
         */
        ShareParams shareData;
        Context context;
        private int pendingCount;
        private int expectedCount;

        @Override
        public final void onPermissionDenied() {
            onShareFailed();
        }

        @Override
        public final void onProgress(float progress) {
        }

        @Override
        public final void onImageReady() {
            // Counts under this task's own lock; because the count only rises, shareNow runs at
            // most once from here.
            synchronized (this) {
                pendingCount++;
                if (pendingCount == expectedCount)
                    shareNow();
            }
        }

        void shareNow() {
            ChannelFactory.create(10).share(context, shareData);
        }

        public abstract void onShareFailed();
    }

    /**
     * A ShareTask that tells whether the images were ready: success right before the share, failure
     * when permission or a download fails.
     */
    public static abstract class ImageShareListener extends ShareTask {
        public abstract void onLoadImageSuccess();

        public abstract void onLoadImageFailed();

        @Override
        final void shareNow() {
            onLoadImageSuccess();
            super.shareNow();
        }

        @Override
        public final void onShareFailed() {
            onLoadImageFailed();
        }
    }
}
