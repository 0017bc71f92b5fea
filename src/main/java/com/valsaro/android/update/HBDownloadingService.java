/*
 * Downloads an app update (a full APK or a delta patch) on a background thread for each request
 * that a bound client sends through a Messenger. It reports start, status, progress and completion
 * back to that client's reply Messenger and mirrors progress in a notification. The first 4 KB and
 * then the whole file are checked against MD5 signs, with fallbacks from patch to full APK and
 * from the primary URL to a source URL. Two static maps keyed by item.sign, sClients (reply
 * Messengers) and sPairCache (per-download Pair), are shared by the main-thread handler and every
 * download thread. onCreate must run before any download, because it sets the static
 * NotificationManager that every notify and cancel uses.
 */
package com.valsaro.android.update;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.valsaro.android.update.exception.WrongMd5Exception;
import com.valsaro.android.update.util.DeltaUtils;
import com.valsaro.android.update.util.DeviceConfig;
import com.valsaro.android.update.util.DownloadFileProvider;
import com.valsaro.android.update.util.DownloadTool;
import com.valsaro.android.update.util.UpdateUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * A bound service: clients send requests to mMessenger, and each accepted request becomes one
 * DownloadingThread tracked in sPairCache.
 */
public class HBDownloadingService extends Service {
    private static final String TAG = HBDownloadingService.class.getSimpleName();

    // service 发给activity 的信息，各个状态
    public static final int MSG_START = 1;
    /**
     * Status reply; arg1 is DOWNLOAD_IS_DOWNLOADING or DOWNLOAD_NO_NETWORK and arg2 is always
     * DOWNLOAD_NORMAL.
     */
    public static final int MSG_STATUS = 2;
    /**
     * Final reply; on success arg2 is the notification id and the data Bundle carries the file
     * path under BUNDLE_KEY_FILE_NAME, while on failure both args are DOWNLOAD_COMPLETE_FAIL.
     */
    public static final int MSG_COMPLETE = 3;
    /**
     * Only incoming code the handler acts on; the Bundle must be readable by
     * DownloadItem.fromBundle and msg.replyTo must be set, since every reply goes there.
     */
    public static final int MSG_DOWNLOAD = 4;
    /**
     * Shares the value 4 with MSG_DOWNLOAD, but it only travels from service to client; arg1 is
     * the percent and arg2 the notification id.
     */
    public static final int MSG_PROGRESS = 4;

    /**
     * arg2 of replies for a download that is not silent.
     */
    public static final int DOWNLOAD_NORMAL = 0;
    public static final int DOWNLOAD_IS_DOWNLOADING = 2;
    /**
     * arg1 of a MSG_STATUS reply when the device reports no connection.
     */
    private static final int DOWNLOAD_NO_NETWORK = 4;

    // 下载成功
    public static final int DOWNLOAD_COMPLETE_SUCCESS = 1;
    // 下载失败
    public static final int DOWNLOAD_COMPLETE_FAIL = 0;

    /**
     * arg2 of MSG_START when the request is silent, so the client can skip its own UI.
     */
    public static final int DOWNLOAD_IS_SILENT = 1;

    /**
     * Maximum of the notification progress bar, and the percent shown at completion.
     */
    private static final int DOWNLOAD_PROGRESS_COMPLETE = 100;
    /**
     * IOExceptions increment repeatCount, and a fallback starts only once it exceeds this value;
     * failures 1 to 3 each retry after WAIT_FOR_REPEAT, and the 4th switches to the full APK or
     * the source URL, or reports an error.
     */
    private static final int MAX_REPEAT_COUNT = 3;
    // 网络错误后重试前的等待时间
    private static final long WAIT_FOR_REPEAT = 8000L;
    private static final long OVERDUE_TIME = 3L * 24 * 60 * 60 * 1000;

    /**
     * Return value of DeltaUtils.JniBsPatch that saveAPK treats as a failed merge, which leads to
     * a full download.
     */
    private static final int PATCH_FAIL = -1;

    /**
     * Key of the file path in the MSG_COMPLETE success Bundle.
     */
    private static final String BUNDLE_KEY_FILE_NAME = "filename";

    /**
     * Reply Messenger per item.sign; a later request with the same sign overwrites it, and
     * clearCache removes it when the download ends.
     */
    private static final Map<String, Messenger> sClients = new HashMap<>();
    /**
     * Pair per item.sign holding the item, notification id and builder, the thread and the
     * progress backup; onProgress, onEnd and onError do nothing for a sign missing here.
     */
    private static final Map<String, DownloadTool.Pair> sPairCache = new HashMap<>();
    /**
     * Static and assigned in onCreate, so it stays shared by all threads and by clearCache.
     */
    private static NotificationManager sNotificationManager;
    private static final long INTERNAL_CACHE_SIZE = 30 * 1024 * 1024;
    private static final long EXTERNAL_CACHE_SIZE = 100 * 1024 * 1024;
    /**
     * Its binder is returned from onBind; the Handler binds to the thread that builds the service,
     * the main thread, so all requests are handled there in order.
     */
    private final Messenger mMessenger = new Messenger(new IncomingHandler(this));

    /**
     * Holds the service weakly so queued messages do not keep a destroyed service alive; once it
     * is collected, messages are dropped.
     */
    static class IncomingHandler extends Handler {
        private final WeakReference<HBDownloadingService> service;

        IncomingHandler(final HBDownloadingService service) {
            this.service = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            HBDownloadingService service = this.service.get();
            if (service == null) {
                return;
            }

            final Context appContext = service.getApplicationContext();
            Logger.d(TAG, "IncomingHandler(msg.what:" + msg.what +
                    " msg.arg1:" + msg.arg1 +
                    " msg.arg2:" + msg.arg2 +
                    " msg.replyTo:" + msg.replyTo);
            // Any other code goes to the default Handler behaviour.
            if (msg.what == MSG_DOWNLOAD) {
                HBDownloadAgent.DownloadItem item = HBDownloadAgent.DownloadItem.fromBundle(msg.getData());
                Message message;
                // 下载列表中相同的Item
                if (DownloadTool.isInDownloadList(item, sClients, msg.replyTo)) {
                    if (item.isSilent) {
                        // 静默下载，重复注册通知，则不需要提示
                        return;
                    } else {
                        // Flipping the cached item's flag is enough: notifyNotification reads
                        // pair.item.isSilent on every update, so later progress becomes visible
                        // without restarting the download.
                        if (sPairCache.get(item.sign) != null
                                && sPairCache.get(item.sign).item.isSilent
                                && !item.isSilent) {
                            // 改静默下载为正常下载，不能重新下载，但需要更新ui
                            sPairCache.get(item.sign).item.isSilent = item.isSilent;
                            return;
                        }
                        // 正常下载，重复注册通知，需要提示正在下载中
                        Toast.makeText(appContext, R.string.update_is_downloading, Toast.LENGTH_SHORT).show();
                        // Tells the client a download for this sign is already running; a
                        // RemoteException is only logged.
                        message = Message.obtain();
                        message.what = MSG_STATUS;
                        message.arg1 = DOWNLOAD_IS_DOWNLOADING;
                        message.arg2 = DOWNLOAD_NORMAL;
                        try {
                            msg.replyTo.send(message);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
                // The network check comes before registration, so an offline request leaves
                // nothing in sClients or sPairCache.
                if (!DeviceConfig.isOnline(service.getApplicationContext())) {
                    // 无网络的时候提示不能下载
                    Toast.makeText(appContext, R.string.update_bad_network_alert, Toast.LENGTH_SHORT).show();
                    message = Message.obtain();
                    message.what = MSG_STATUS;
                    message.arg1 = DOWNLOAD_NO_NETWORK;
                    message.arg2 = DOWNLOAD_NORMAL;
                    try {
                        msg.replyTo.send(message);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    return;
                }

                // The reply Messenger is registered before the thread starts, so the first
                // progress message can reach it.
                sClients.put(item.sign, msg.replyTo);
                message = Message.obtain();
                message.what = MSG_START;
                message.arg1 = DOWNLOAD_COMPLETE_SUCCESS;
                message.arg2 = item.isSilent ? DOWNLOAD_IS_SILENT : DOWNLOAD_NORMAL;
                try {
                    msg.replyTo.send(message);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // Runs on the main thread but only spawns the worker, so the handler returns at
                // once.
                service.startDownload(item);
            } else {
                super.handleMessage(msg);
            }
        }
    }

    /**
     * Clients talk to the service only through Messages sent to this binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }



    /**
     * Starting by Intent does nothing beyond super; downloads begin only through bound messages.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Every notify and cancel in this class, including on worker threads, relies on this
        // assignment having happened.
        sNotificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 注册NotificationChannel
            if (sDefaultChannel == null) {
                // The channel field is static, so the channel is registered at most once per
                // process even if the service is recreated.
                sDefaultChannel = createNotificationChannel(DEFAULT_CHANNEL_ID, "默认", NotificationManager.IMPORTANCE_DEFAULT);
            }
        }
    }

    /*--------- 通知栏兼容 -------*/
    public static final String DEFAULT_CHANNEL_ID = "default";
    private static NotificationChannel sDefaultChannel;   // 默认Channel

    /* 创建通道的初始化函数  ---Android O以上机型, 建议在此处进行Channel 的注册 */
    @TargetApi(26)
    private NotificationChannel createNotificationChannel(String id, String name, int importance) {
        // Registering a channel that already exists with this id does not create a second one; the
        // channel object is kept in sDefaultChannel.
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        sNotificationManager.createNotificationChannel(channel);
        return channel;
    }

    /**
     * Every progress, end and error notification passes through here, so a silent item never posts
     * one; cancels elsewhere still run.
     */
    private static void notifyNotification(DownloadTool.Pair pair, Notification notification) {
        if (pair.item.isSilent) {
            // 静默更新模式，不需要弹出通知
            return;
        }

        sNotificationManager.notify(pair.nid, notification);
    }

    /**
     * Pairs a notification id with the item, caches the Pair and starts its worker thread.
     */
    private void startDownload(HBDownloadAgent.DownloadItem downloadItem) {
        Logger.d(TAG, "startDownload([ title:" + downloadItem.title + " url:" +
                downloadItem.path + "])");

        int id = DownloadTool.buildNotificationID(downloadItem);

        DownloadTool.Pair pair = new DownloadTool.Pair(downloadItem, id);

        // The thread is built before pushToCache, so its constructor sees any older Pair for the
        // same sign and resumes from that Pair's backup.
        DownloadingThread thread = new DownloadingThread(this, downloadItem, id);
        pair.pushToCache(sPairCache);
        pair.thread = thread;
        // Started only after the new Pair is cached and linked, so run() and onStart find it.
        thread.start();

    }

    /**
     * Worker for one download; saveAPK drives the whole transfer, the verification and the
     * fallbacks, calling itself again on retries or fallbacks on this same thread.
     */
    public static class DownloadingThread extends Thread {

        private final WeakReference<HBDownloadingService> mService;
        private final Context mContext;
        /**
         * Posts the install step to the main thread, since it starts an activity and builds UI
         * objects.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private final HBDownloadAgent.DownloadItem mDownloadItem;
        private final int mNotificationId;

        /**
         * Target file; buildFile and getFileOutputStream can repoint it, for example from the
         * patch file to the full APK file.
         */
        private File file;
        /**
         * Set by UpdateUtils.getDownloadDir through its out array; when false, getFileOutputStream
         * may move the file into app-private storage.
         */
        private boolean isSdCard;
        private int repeatCount = 0;
        /**
         * Bytes in the file so far; -1 until the first connection or a restored backup sets it.
         */
        private long accLen = -1;
        /**
         * Expected final size, used only for percent calculation.
         */
        private long totalLength = -1;


        private static final int DATA_CHECK_SIZE = 4096;// 由我们决定的，只需要取前4K数据来判断，对了，说明请求资源是对的，否则重新请求
        /**
         * Flags stored in safeDestroy; any value other than -1 ends the read loop before the next
         * read, and saveAPK then acts on the value.
         */
        private static final int FLAG_DESTROY_PAUSE = 0x1;
        /**
         * Package-visible so clearCache can stop a running thread.
         */
        static final int FLAG_DESTROY_STOP = 0x2;
        private static final int FLAG_DESTROY_CHANGE_SOURCE = 0x3;
        private static final int FLAG_DESTROY_CHANGE_FULL = 0x4;
        /**
         * -1 means keep downloading; it is reset to -1 before each fallback restart.
         */
        private int safeDestroy = -1;
        /**
         * Set once the first 4096 bytes have been compared, so the check runs once per file;
         * fallbacks reset it.
         */
        private boolean is4kChecked = false;


        /**
         * Restores accLen and totalLength from an earlier cached Pair for the same sign, making
         * run() resume instead of starting over.
         */
        DownloadingThread(HBDownloadingService service, HBDownloadAgent.DownloadItem item, int notificationId) {
            mService = new WeakReference<HBDownloadingService>(service);
            mContext = service.getApplicationContext();
            mDownloadItem = item;
            mNotificationId = notificationId;
            repeatCount = 0;

            if (sPairCache.containsKey(item.sign)) {
                DownloadTool.Pair pair = sPairCache.get(item.sign);
                long[] backup = pair.backup;
                if (backup != null && backup.length > 1) {
                    accLen = backup[0];
                    totalLength = backup[1];
                }
            }

            // item.delta picks the patch file name; getFileName still requires item.delta itself.
            buildFile(item.delta);
        }

        /**
         * Ends a download's bookkeeping: stops its thread through FLAG_DESTROY_STOP, removes its
         * notification and client, and drops the Pair; an unknown sign is ignored.
         */
        private static void clearCache(Map<String, DownloadTool.Pair> cache, Map<String, Messenger> clients, String sign) {
            DownloadTool.Pair pair = cache.get(sign);
            if (pair != null) {
                Logger.d(TAG, "download service clear cache " + pair.item.title);
                if (pair.thread != null) {
                    pair.thread.safeDestroy(FLAG_DESTROY_STOP);
                }
                sNotificationManager.cancel(pair.nid);
                if (clients.containsKey(pair.item.sign)) {
                    clients.remove(pair.item.sign);
                }
                pair.dumpCache(cache);
            }

        }

        /**
         * Example: a full download whose item.sign is "abc" gets "abc.apk.tmp" in the directory
         * chosen by getDownloadDir.
         */
        private void buildFile(boolean isPatch) {
            boolean[] out = new boolean[1];

            file = UpdateUtils.getDownloadDir(mContext, out);
            isSdCard = out[0];

            String filename = getFileName(mDownloadItem, isPatch);
            file = new File(file, filename);
        }

        /**
         * All errors are caught here so the thread dies quietly; the service stops itself once
         * onEnd or onError has removed the last client.
         */
        @Override
        public void run() {
            repeatCount = 0;
            try {
                onStart(mDownloadItem.sign);
                // Only a restored backup makes accLen positive at this point, so a fresh download
                // takes the non-resume path.
                boolean resume = accLen > 0;
                saveAPK(resume, false, mDownloadItem.delta);

                if (sClients.size() <= 0) {
                    HBDownloadingService service = mService.get();
                    if (service != null) {
                        service.stopSelf();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Posts the first notification, with progress taken from the Pair backup; it assumes
         * backup holds at least two entries.
         */
        private void onStart(String sign) {
            if (sPairCache.containsKey(sign)) {
                DownloadTool.Pair pair = sPairCache.get(sign);

                int progress = 0;

                long[] backup = pair.backup;
                if (backup[1] > 0) {
                    // Example: a backup of {512, 2048} gives 25%; results above 100 are shown as
                    // 99.
                    progress = (int) (backup[0] / (float) backup[1] * 100);
                    if (progress > 100) {
                        progress = 99;
                    }
                }

                pair.currentNotification = DownloadTool.getNotification(mContext, pair.item, progress);
                notifyNotification(pair, pair.currentNotification.build());
            }

        }

        /**
         * Reuses the builder created in onStart, so onStart must have run for this sign first.
         */
        private void onProgress(String sign, final int progress) {
            if (sPairCache.containsKey(sign)) {
                DownloadTool.Pair pair = sPairCache.get(sign);
                HBDownloadAgent.DownloadItem item = pair.item;

                NotificationCompat.Builder builder = pair.currentNotification;
                builder.setProgress(DOWNLOAD_PROGRESS_COMPLETE, progress, false)
                        .setChannelId(DEFAULT_CHANNEL_ID)
                        .setContentText(progress + "%");
                Notification notification = builder.build();
                notifyNotification(pair, notification);
                // The arguments are reordered by index, so the title (argument 3) prints first.
                String logMessage = String.format("%3$10s Notification: mNotificationId = %1$15s\t|\tprogress = %2$15s", pair.nid, progress, item.title);
                Logger.d(TAG, logMessage);

                Message message = Message.obtain();
                message.what = MSG_PROGRESS;
                message.arg1 = progress;
                message.arg2 = pair.nid;

                try {
                    if (sClients.get(pair.item.sign) != null)
                        sClients.get(pair.item.sign).send(message);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }


        }

        /**
         * Reports success, then clearCache removes the client and Pair even if sending failed; the
         * install prompt is only posted for items that are not silent.
         */
        private void onEnd(String sign, final String filePath) {
            if (sPairCache.containsKey(sign)) {
                DownloadTool.Pair pair = sPairCache.get(sign);
                if (pair != null) {
                    boolean isSilent = pair.item.isSilent;
                    final HBDownloadAgent.DownloadItem item = pair.item;
                    NotificationCompat.Builder builder = pair.currentNotification;
                    builder.setProgress(DOWNLOAD_PROGRESS_COMPLETE, DOWNLOAD_PROGRESS_COMPLETE, false)
                            .setContentText(DOWNLOAD_PROGRESS_COMPLETE + "%")
                            .setChannelId(DEFAULT_CHANNEL_ID);

                    Notification notification = builder.build();
                    notifyNotification(pair, notification);

                    // The path passed in is the final renamed file, not the .tmp file.
                    final Bundle data = new Bundle();
                    data.putString(BUNDLE_KEY_FILE_NAME, filePath);

                    Message message = Message.obtain();
                    message.what = MSG_COMPLETE;
                    message.arg1 = DOWNLOAD_COMPLETE_SUCCESS;
                    message.arg2 = pair.nid;
                    message.setData(data);
                    try {
                        if (sClients.get(pair.item.sign) != null)
                            sClients.get(pair.item.sign).send(message);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } finally {
                        clearCache(sPairCache, sClients, sign);
                    }
                    if (!isSilent) {
                        // pair.nid is read after clearCache, which is fine because the runnable
                        // holds the Pair object itself, not the map entry.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                handleDownloadComplete(item, filePath, pair.nid);
                            }
                        });
                    }

                }
            }
        }

        /**
         * Sends a failure reply, clears the Pair and client, then reposts the notification as a
         * failure; clearCache's cancel happens first, so the failure notice replaces the progress
         * one.
         */
        private void onError(String sign, Exception e) {
            String logMessage = "Download fail. " + e.getMessage();
            Logger.w(TAG, logMessage);
            DownloadTool.Pair pair = sPairCache.get(sign);

            if (pair != null) {
                HBDownloadAgent.DownloadItem item = pair.item;
                Message message = Message.obtain();
                message.what = MSG_COMPLETE;
                message.arg1 = DOWNLOAD_COMPLETE_FAIL;
                message.arg2 = DOWNLOAD_COMPLETE_FAIL;
                try {
                    if (sClients.get(pair.item.sign) != null)
                        sClients.get(pair.item.sign).send(message);
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                } finally {
                    clearCache(sPairCache, sClients, sign);
                }
                NotificationCompat.Builder builder = pair.currentNotification;
                builder.setProgress(0, 0, false)
                        .setSmallIcon(android.R.drawable.stat_sys_download_done)
                        .setTicker(item.title + mContext.getString(R.string.update_download_failed))
                        .setContentText(item.title + mContext.getString(R.string.update_download_failed))
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true)
                        .setChannelId(DEFAULT_CHANNEL_ID);
                Notification notification = builder.build();
                notifyNotification(pair, notification);

            }
        }

        /**
         * Builds an install Intent for the APK, posts a "download finished" notification that
         * opens it, and on a foreground app replaces the notification by starting the installer at
         * once.
         */
        private void handleDownloadComplete(HBDownloadAgent.DownloadItem item, String filePath, int notificationId) {
            try {
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                Uri uri;
                // Above API 23 the file goes through DownloadFileProvider with the authority
                // "<package>.download_file_provider" plus a read grant; older versions use a plain
                // file Uri.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    uri = DownloadFileProvider.getUriForFile(
                            mContext,
                            mContext.getPackageName() + ".download_file_provider",
                            new File(filePath));
                    // 给目标应用一个临时授权
                    installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(new File(filePath));
                }
                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                PendingIntent pi = PendingIntent
                        .getActivity(mContext, 0, installIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);

                Notification notify = new NotificationCompat.Builder(mContext, DEFAULT_CHANNEL_ID)
                        .setSmallIcon(android.R.drawable.stat_sys_download_done)
                        .setContentTitle(item.title)
                        .setContentText(mContext.getString(R.string.update_download_finish))
                        .setTicker(mContext.getString(R.string.update_download_finish))
                        .setContentIntent(pi)
                        .setWhen(System.currentTimeMillis())
                        .build();
                // Assigning rather than OR-ing leaves auto-cancel as the only flag.
                notify.flags = Notification.FLAG_AUTO_CANCEL;

                // 下载完成后有结果弹窗的情况，只更新Notification而不弹出Toast
                sNotificationManager.notify(notificationId, notify);
                // When the app is in front, the notification is removed and the install screen
                // opens directly; otherwise the user taps the notification.
                if (DownloadTool.isAppOnForeground(mContext)) {
                    sNotificationManager.cancel(notificationId);
                    mContext.startActivity(installIntent); //自动安装apk
                }
                Logger.d(TAG, String.format("%1$10s downloaded. Saved to: %2$s", item.title, filePath));

            } catch (Exception e) {
                String logMessage = "can not install. " + e.getMessage();
                Logger.w(TAG, logMessage);

                // 安装失败，取消掉Notification
                sNotificationManager.cancel(notificationId);
            }
        }

        /**
         * Only records the flag; the read loop notices it before its next read, so one more buffer
         * may be written.
         */
        private void safeDestroy(int flag) {
            safeDestroy = flag;
        }

        /**
         * Downloads one file from the URL picked by isPatch and changeSource, then verifies it,
         * merges it when it is a patch, and reports the result; failures recurse through
         * repeatConnect, changeFull or changeSource.
         */
        private void saveAPK(boolean resume, boolean changeSource, boolean isPatch) {
            String url;
            if (isPatch) {
                url = mDownloadItem.patchPath;
            } else {
                if (changeSource) {
                    url = mDownloadItem.sourcePath;
                } else {
                    url = mDownloadItem.path;
                }
            }
            // Size and signs follow isPatch; a source-URL download uses the same sign as the
            // primary one.
            int fileSize = isPatch ? mDownloadItem.patchSize : mDownloadItem.size;
            String sign4k = isPatch ? mDownloadItem.sign4kPatch : mDownloadItem.sign4k;
            String sign = isPatch ? mDownloadItem.signPatch : mDownloadItem.sign;
            String filename = file.getName();
            long offset = 0;
            FileOutputStream output = null;
            InputStream input = null;
            try {
                // 如果文件存在的情况下，先判断本地文件大小，
                if (file.exists()) {
                    // Example: a 3000-byte partial file is deleted and fetched from 0, while a
                    // 10000-byte one is kept and requested from byte 10000.
                    if (file.length() < DATA_CHECK_SIZE) {
                        // 如果小于4K，直接删掉原始文件，重新下载，获取前4k数据的md5防止出现下载内容错乱
                        file.delete();
                    } else {
                        offset = file.length();
                    }
                }

                // Opens in append mode, so resumed bytes land after the existing content.
                output = getFileOutputStream(filename);

                String message = String.format("saveAPK: url = %1$15s\t|\tfilename = %2$15s", url, file.getAbsolutePath());
                Logger.d(TAG, message);

                URL requestUrl = new URL(UpdateUtils.directUrl(url));
                HttpURLConnection connection = initConnection(requestUrl, offset);
                connection.connect();

                input = connection.getInputStream();
                // On a fresh start accLen begins at the kept file length, and a ranged response's
                // length counts only the remaining bytes: offset 10000 with length 90000 gives a
                // total of 100000.
                if (!resume) {
                    // 第一次下载，设置文件初始大小
                    accLen = offset;
                    int length = connection.getContentLength();
                    // getContentLength() returns -1 when the length is unknown, hence the item's
                    // size.
                    if (length <= 0) {
                        /* getContentLength() 只返回 int，拿不到长度时使用 item 中给出的文件大小 */
                        totalLength = fileSize;
                    } else {
                        totalLength = length + offset;
                    }
                    message = String.format("getContentLength: %1$15s", totalLength);
                    Logger.d(TAG, message);
                }

                byte[] buff = new byte[DATA_CHECK_SIZE];
                int len;
                int i = 0;
                boolean isSuccess = true;

                // Collects the first 4096 bytes of the file for check4kMd5, whether they arrive
                // from the network or already lie on disk.
                byte[] data4k = new byte[DATA_CHECK_SIZE];
                // On resume the head bytes are not downloaded again, so they are read back from
                // the file; the loop repeats because one read may return fewer bytes.
                if (!is4kChecked && accLen >= DATA_CHECK_SIZE) {
                    // 续传时前4k数据已在本地文件中，从文件读取用于校验
                    FileInputStream head = new FileInputStream(file);
                    try {
                        int read = 0;
                        int n;
                        while (read < DATA_CHECK_SIZE
                                && (n = head.read(data4k, read, DATA_CHECK_SIZE - read)) > 0) {
                            read += n;
                        }
                    } finally {
                        head.close();
                    }
                }
                Logger.d(TAG, mDownloadItem.title + "saveAPK getContentLength " + totalLength);
                // safeDestroy is tested before each read, so a flag set inside the body ends the
                // loop on the next pass.
                while ((safeDestroy < 0) &&
                        ((len = input.read(buff)) > 0)) {
                    if (accLen < DATA_CHECK_SIZE) {
                        // Copies only what still fits in the first 4 KB: with accLen 1000 and len
                        // 4096, 3096 bytes go to data4k at offset 1000.
                        System.arraycopy(buff, 0, data4k, (int) accLen, Math.min(len, DATA_CHECK_SIZE - (int) accLen));
                    }
                    output.write(buff, 0, len);
                    accLen += len;

                    // 下载完成前循环检测4k md5
                    if (!is4kChecked && accLen >= DATA_CHECK_SIZE) {
                        if (!check4kMd5(data4k, sign4k)) {
                            if (isPatch) {
                                Logger.d(TAG, "apk patch 4k check fail");
                                safeDestroy(FLAG_DESTROY_CHANGE_FULL);
                            } else {
                                if (changeSource) {
                                    Logger.d(TAG, "delete source 4k apk");
                                    file.delete();
                                    isSuccess = false;
                                    break;
                                } else {
                                    Logger.d(TAG, "apk 4k check fail");
                                    safeDestroy(FLAG_DESTROY_CHANGE_SOURCE);
                                }
                            }
                        }
                        is4kChecked = true;
                    }
                    // i starts at 0, so the first buffer and every 50th after it refresh progress
                    // and recheck Wi-Fi for silent downloads.
                    if (i++ % 50 == 0) {// 下载好多圈之后，小小的更新一下视图

                        if (mDownloadItem.isSilent && !DeviceConfig.isWiFiAvailable(mContext)) {
                            // 静默下载模式，wifi 不可用时停止本次下载
                            isSuccess = false;
                            break;
                        }

                        // Example: 50000 of 200000 bytes gives 25; a totalLength of 0 gives an
                        // infinite float that casts to Integer.MAX_VALUE and is shown as 99.
                        int progress = (int) ((accLen * 100f) / totalLength);// 这个100,表示百分比
                        if (progress > 100) {
                            progress = 99;
                        }
                        onProgress(mDownloadItem.sign, progress);
                    }
                }
                // Streams are closed before acting on flags, because the fallbacks delete the file
                // and open it again.
                input.close();
                output.close();
                // Pause keeps the counters in the Pair backup so that a later thread for this sign
                // can resume; nothing is reported to the client.
                if (safeDestroy == FLAG_DESTROY_PAUSE) {
                    DownloadTool.Pair pair = sPairCache.get(mDownloadItem.sign);
                    pair.backup[0] = accLen;
                    pair.backup[1] = totalLength;
                    pair.backup[2] = repeatCount;
                    return;
                }
                // Stop, set by clearCache, only removes the notification, because clearCache has
                // already dropped the client and the Pair.
                if (safeDestroy == FLAG_DESTROY_STOP) {
                    sNotificationManager.cancel(mNotificationId);
                    return;
                } else if (safeDestroy == FLAG_DESTROY_CHANGE_FULL) {
                    changeFull();
                    return;
                } else if (safeDestroy == FLAG_DESTROY_CHANGE_SOURCE) {
                    changeSource();
                    return;
                }

                File realFile;
                if (isSuccess) {
                    // Stripping ".tmp" turns "abc.apk.tmp" into the final "abc.apk" before the
                    // full-file MD5 check.
                    realFile = new File(file.getParent(), file.getName().replace(".tmp", ""));

                    file.renameTo(realFile);
                    filename = realFile.getAbsolutePath();

                    // A full mismatch falls back in the same order as the 4 KB check, and errors
                    // out only when the source URL also fails.
                    if (!checkMd5(realFile, sign)) {
                        if (isPatch) {
                            Logger.d(TAG, "apk patch check fail");
                            changeFull();
                        } else {
                            if (!changeSource) {
                                Logger.d(TAG, "apk 4k check fail");
                                changeSource();
                            } else {
                                onError(mDownloadItem.sign, new WrongMd5Exception());
                            }
                        }
                        return;
                    }

                    if (isPatch) {
                        // 这里进行合并
                        int patch = patchApk(realFile);
                        if (patch == PATCH_FAIL) {
                            Logger.d(TAG, "apk patch " + "fail to patch " + mDownloadItem.title);
                            changeFull();
                            return;
                        }
                        Logger.d(TAG, "apk patch " + "success to merge " + mDownloadItem.title);
                        realFile = new File(file.getParent(), file.getName().replace(".tmp", ""));

                        file.renameTo(realFile);
                        filename = realFile.getAbsolutePath();
                        // The merged result is checked against the full APK sign, not the patch
                        // sign.
                        if (!checkMd5(realFile, mDownloadItem.sign)) {
                            Logger.d(TAG, "apk merge check fail");
                            changeFull();
                            return;
                        }
                    }
                    onEnd(mDownloadItem.sign, filename);
                } else {
                    // Reached when a silent download lost Wi-Fi or the source URL failed its 4 KB
                    // check.
                    onError(mDownloadItem.sign, new Exception("Download Fail repeat count=" + repeatCount));
                }

            } catch (IOException e) {
                String message = e.getMessage();
                Logger.d(TAG, "error: " + message);
                // Example: the 1st to 3rd IOExceptions retry after 8 s, and the 4th (count 4 > 3)
                // falls back instead.
                repeatCount++;
                if (repeatCount > MAX_REPEAT_COUNT) {
                    Logger.d(TAG, "repeat count = " + repeatCount);
                    if (isPatch) {
                        changeFull();
                    } else {
                        if (!changeSource) {
                            changeSource();
                        } else {
                            onError(mDownloadItem.sign, e);
                        }
                    }
                } else {
                    repeatConnect(changeSource, isPatch);
                }
            } catch (RemoteException e) {
                clearCache(sPairCache, sClients, mDownloadItem.sign);
            } finally {
                // On the normal path both streams are already closed; closing them again here
                // covers early exits from exceptions.
                closeStream(input, output);
            }

        }

        /**
         * The nested finally still closes output when closing input throws; errors are only
         * logged.
         */
        private void closeStream(InputStream input, FileOutputStream output) {
            try {
                if(input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Appends to file; on internal storage, if the permission change fails, it reopens through
         * openFileOutput in append mode and repoints file to the app's files directory, so later
         * steps use that path.
         */
        @SuppressLint({"WorldReadableFiles"})
        private FileOutputStream getFileOutputStream(String filename) throws IOException {
            FileOutputStream out = new FileOutputStream(file, true);
            if (!isSdCard && !UpdateUtils.setFilePermissionsFromMode(file.getAbsolutePath(), Context.MODE_WORLD_READABLE)) {
                out.close();
                out = mContext.openFileOutput(filename,
                        Context.MODE_WORLD_READABLE | Context.MODE_APPEND);
                file = mContext.getFileStreamPath(filename);
            }
            return out;
        }

        /**
         * Drops the patch and downloads the full APK from the primary URL from zero; repeatCount
         * is not reset, so after a retry-driven fallback the next IOException falls back again
         * without waiting.
         */
        private void changeFull() {
            file.delete();
            buildFile(false);
            is4kChecked = false;
            safeDestroy = -1;
            saveAPK(false, false, false);
        }

        /**
         * Restarts the full APK from the source URL under the same file name; the old file is
         * deleted first so no bytes from the failed source get appended.
         */
        private void changeSource() {
            file.delete();
            is4kChecked = false;
            safeDestroy = -1;
            saveAPK(false, true, false);
        }

        /**
         * Points file at the full-APK name, then merges the installed APK found by
         * DeltaUtils.findApk with the patch into that path; the caller compares the result with
         * PATCH_FAIL.
         */
        private int patchApk(File patchFile) {
            buildFile(false);
            return DeltaUtils.JniBsPatch(
                    DeltaUtils.findApk(mContext),
                    file.getAbsolutePath(),
                    patchFile.getAbsolutePath());
        }

        /**
         * Waits WAIT_FOR_REPEAT before retrying on this same thread; a known totalLength resumes
         * with the current counters, otherwise they are rebuilt from the response, and an
         * interrupt ends the download as an error.
         */
        private void repeatConnect(boolean changeSource, boolean isPatch) {
            Logger.d(TAG, "wait for repeating " +
                    "Test network " +
                    "repeat count=" + repeatCount);
            try {
                Thread.sleep(WAIT_FOR_REPEAT);
                if (totalLength < 1) {
                    saveAPK(false, changeSource, isPatch);
                } else {
                    saveAPK(true, changeSource, isPatch);
                }
            } catch (InterruptedException e) {
                onError(mDownloadItem.sign, e);
            }
        }

        /**
         * Requests identity encoding so the Content-Length matches the bytes written to disk, and
         * adds a Range header from offset when resuming; times out after 5 s connecting or 10 s
         * between reads.
         */
        private HttpURLConnection initConnection(URL url, long offset)
                throws IOException {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.addRequestProperty("Connection", "keep-alive");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);

            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            return connection;
        }

        /**
         * The patch name is used only when both the caller and the item ask for delta; without a
         * sign, the name comes from the MD5 of the URL, so the same URL always maps to the same
         * .tmp file.
         */
        private String getFileName(HBDownloadAgent.DownloadItem item, boolean delta) {
            if (delta && item.delta) {
                if (item.signPatch != null) {
                    return item.signPatch + ".patch.tmp";
                } else {
                    return UpdateUtils.getMD5(item.patchPath) + ".patch.tmp";
                }
            }
            if (item.sign != null) {
                return item.sign + ".apk.tmp";
            }
            return UpdateUtils.getMD5(item.path) + ".apk.tmp";
        }

        /**
         * A null target always fails, which starts the fallbacks; the comparison ignores case.
         */
        private boolean check4kMd5(byte[] content4k, String target) throws RemoteException {
            return target != null && target.equalsIgnoreCase(UpdateUtils.getMD5(content4k));
        }

        /**
         * Hashes the whole file; like the 4 KB check, it fails on a null target.
         */
        private boolean checkMd5(File realFile, String target) throws RemoteException {
            return target != null && target.equalsIgnoreCase(UpdateUtils.getFileMD5(realFile));
        }

    }

}
