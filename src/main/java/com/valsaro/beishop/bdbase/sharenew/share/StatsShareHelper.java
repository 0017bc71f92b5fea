/*
 * Follows the same permission-then-share flow as the image helper, but the share goes through a
 * channel whose result is logged as a share analytics event. share resolves the Activity and
 * requests the write-storage permission with a StatsSharePermissionCallback, which prepares the
 * StatsShareTask and later calls statsShareNow. Subclasses get onShareSuccess as soon as the share
 * is handed to the channel. They get onShareFailed on permission denial or a download error.
 */
package com.valsaro.beishop.bdbase.sharenew.share;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.minebex.common.analyse.AnalyseManager2;
import com.minebex.common.share.ShareParams;
import com.minebex.common.share.channel.ChannelFactory;
import com.minebex.common.share.channel.ShareChannel;
import com.valsaro.minebex.netlibrary.download.DownloadTask;
import com.valsaro.beishop.bdbase.PermissionRequester;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StatsShareHelper {
    public static void share(Context context, List<String> urls, String description, StatsShareTask task) {
        Activity act = findActivity(context);
        StatsSharePermissionCallback callback = new StatsSharePermissionCallback(task, context, description, urls);
        // Nothing happens unless the hosting Activity implements PermissionRequester.
        if (act instanceof PermissionRequester)
            ((PermissionRequester) act).requestPermission(callback, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity)
                return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static abstract class StatsShareTask implements DownloadTask.DownloadListener {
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
            // Locked on the task so that concurrent ready signals count correctly; statsShareNow
            // runs at most once from here.
            synchronized (this) {
                pendingCount++;
                if (pendingCount == expectedCount)
                    statsShareNow();
            }
        }


        final void statsShareNow() {
            ShareChannel channel = ChannelFactory.create(10);
            if (channel != null) {
                // The callback only records analytics: status 0 on success and 1 on failure, plus
                // the channel name and the shared title and url.
                channel.setCallback(new ShareChannel.ShareCallback() {
                    @Override
                    public void onShared(boolean succeed, String channel, ShareParams data, String failMsg) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("status", succeed ? 0 : 1);
                        map.put("target_platform", channel);
                        map.put("title", data.title);
                        map.put("url", data.url);
                        AnalyseManager2.getTracker().onEventWithParams("share", map);
                    }
                });
            }
            channel.share(context, shareData);

            // Success is reported right after the hand-off, regardless of what the channel later
            // reports to the callback.
            onShareSuccess();
        }

        public abstract void onShareSuccess();
        public abstract void onShareFailed();
    }

}
