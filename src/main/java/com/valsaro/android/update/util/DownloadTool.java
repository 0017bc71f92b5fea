package com.valsaro.android.update.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Messenger;

import androidx.core.app.NotificationCompat;

import com.valsaro.android.update.HBDownloadAgent;
import com.valsaro.android.update.HBDownloadingService;

import java.util.List;
import java.util.Map;

/**
 * Helpers of HBDownloadingService: notification ids and builders, and the per-download state.
 */
public class DownloadTool {

    public static int buildNotificationID(HBDownloadAgent.DownloadItem item) {
        // The sign identifies the download, with the path as fallback. With neither, the id is 0,
        // so such items share one notification.
        String key = item.sign != null ? item.sign : item.path;
        return key == null ? 0 : Math.abs(key.hashCode());
    }

    public static NotificationCompat.Builder getNotification(Context context, HBDownloadAgent.DownloadItem item, int progress) {
        // Progress is a percent from 0 to 100, matching the bar's fixed max.
        return new NotificationCompat.Builder(context, HBDownloadingService.DEFAULT_CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(item.title)
                .setTicker(item.title)
                .setContentText(progress + "%")
                .setProgress(100, progress, false)
                .setOngoing(true)
                .setWhen(System.currentTimeMillis());
    }

    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        // With no process list, the app counts as not in the foreground.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * The item is already being downloaded; its replies then go to the new client.
     */
    public static boolean isInDownloadList(HBDownloadAgent.DownloadItem item, Map<String, Messenger> clients, Messenger client) {
        // Downloads without a sign never match a running one.
        if (item.sign == null || !clients.containsKey(item.sign)) {
            return false;
        }
        // The earlier client for this sign is replaced by the new one.
        clients.put(item.sign, client);
        return true;
    }

    /**
     * State of one running download, kept in the cache under item.sign.
     */
    public static class Pair {
        public final HBDownloadAgent.DownloadItem item;
        public final int nid;
        // downloaded length, total length, repeat count of a paused download
        public long[] backup = new long[3];
        public NotificationCompat.Builder currentNotification;
        public HBDownloadingService.DownloadingThread thread;

        public Pair(HBDownloadAgent.DownloadItem item, int nid) {
            this.item = item;
            this.nid = nid;
        }

        public void pushToCache(Map<String, Pair> cache) {
            Pair old = cache.get(item.sign);
            if (old != null) {
                // A restarted download with the same sign keeps the counters of the earlier one.
                backup = old.backup;
            }
            cache.put(item.sign, this);
        }

        public void dumpCache(Map<String, Pair> cache) {
            // Removes the entry only while this Pair is still cached, so an older download ending
            // does not drop a newer entry.
            if (cache.get(item.sign) == this) {
                cache.remove(item.sign);
            }
        }
    }
}
