/*
 * Downloads an APK that a web page asks for, shows the download's progress in a notification, and
 * hands the file to the system installer. doAction stores the context and sets filePath through
 * getFilePath. With forceUpdate 0 it can skip the download, either by launching an app that is
 * already installed or by installing a file that is already on disk. Otherwise it starts a
 * FileDownloader whose listener updates the shared notification builder. Installing goes through
 * checkInstallApk, which installs at once or asks for the install-unknown-apps permission; in that
 * case onActivityResult installs from the same filePath. The static isDownLoad flag makes doAction
 * turn down new requests while it is set, across all instances.
 */
package com.valsaro.minebex.hybrid;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;

import androidx.core.app.NotificationCompat;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridListener;
import com.valsaro.android.hbhybrid.ListenerRegistry;
import com.valsaro.android.update.util.DownloadFileProvider;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.netlibrary.download.FileDownloader;
import com.valsaro.minebex.utils.NetworkTypeChecker;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.dialog.BdCommonDialog;

import java.io.File;

import org.json.JSONObject;

/**
 * 安装Apk
 */
public class HybridActionInstallApk implements HybridAction, HybridListener.ActivityResultListener {

    //通知id
    private static final int NOTIFY_ID = MinebexApp.getApplication().getString(R.string.app_name).hashCode();
    /**
     * Request code for the unknown-sources settings screen; onActivityResult acts only on a result
     * with this code.
     */
    private static final int REQUEST_INSTALL = 1001;
    /**
     * Context from the latest doAction call. Every helper reads it, so doAction sets it first,
     * before it builds the path or checks packages.
     */
    private Context mContext;
    /**
     * Set by createNotification. The download listener's callbacks use this manager and mBuilder,
     * so both must exist before the download starts.
     */
    private NotificationManager mNotificationManager = null;
    private NotificationCompat.Builder mBuilder;
    private static final int MAX_PROGRESS = 100;

    private static final String DEFAULT_CHANNEL_ID = "default";
    /**
     * Static, so the channel is created and registered only the first time a notification is built
     * in this process on Android O and later.
     */
    private static NotificationChannel sDefaultChannel;
    /**
     * Last whole percent shown, used to skip notification updates when the percent has not
     * changed.
     */
    private int preProgress = 0;
    /**
     * Static, so it is shared by every instance of this action.
     */
    private static boolean isDownLoad = false;//是否正在下载中
    /**
     * APK path set in doAction and read later by checkInstallApk and onActivityResult, so those
     * must run after doAction has set it.
     */
    private String filePath;

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        mContext = context;
        if (isDownLoad) {
            ToastUtils.show("已经有下载任务进行中");
            return;
        }
        if (!NetworkTypeChecker.isNetworkAvailable(mContext)) {
            ToastUtils.show("网络连接不可用，请检查网络环境");
            return;
        }
        final String apkUrl = params.optString("url");
        final int forceUpdate = params.optInt("forceUpdate", 1);//0: 已安装或已下载则不再下载，1：强制下载
        // Expected file length in bytes, compared with the file on disk by isFileExist when
        // forceUpdate is 0.
        final int size = params.optInt("size");
        final String packageName = params.optString("packageName");
        String type = params.optString("type");
        final String title = params.optString("title");//下载通知title
        // Worked out before the skip checks, because both the already-downloaded check and the
        // later install read this path.
        filePath = getFilePath(type);
        //如果包已安装直接启动app
        if (forceUpdate == 0 && isApkInstalled(packageName)) {
            startAppWithPackage(packageName);
            return;
        }
        //如果文件已下载，并且大小一致，不再下载直接安装
        if (forceUpdate == 0 && isFileExist(filePath, size)) {
            checkInstallApk();
            return;
        }
        // Must run before download() is called, since the listener callbacks use mBuilder and
        // mNotificationManager without null checks.
        createNotification(title);
        FileDownloader download = new FileDownloader();
        download.download(apkUrl, filePath, new FileDownloader.DownloadListener() {
            @Override
            public void onStart() {
                isDownLoad = false;
                mNotificationManager.cancel(NOTIFY_ID);
                checkInstallApk();
            }

            @Override
            public void onError() {//下载失败，更改通知
                isDownLoad = false;
                // Turns the progress entry into a finished failure entry that cancels itself when
                // tapped; setProgress(0, 0, false) removes the bar.
                mBuilder.setProgress(0, 0, false).setSmallIcon(android.R.drawable.stat_sys_download_done)
                        .setContentText("下载失败").setWhen(System.currentTimeMillis()).setAutoCancel(true);
                mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
            }

            @Override
            public void onProgress(float progress) {
                if(progress < 0) return;
                // The value is treated as a fraction, so 0.456 becomes 45 on a scale of
                // MAX_PROGRESS.
                int curProgress = (int) (progress * 100);
                // Skips the update when the whole percent equals the last one shown. For example,
                // 0.451 and 0.459 both give 45, so the notification is not rebuilt for each
                // callback.
                if (curProgress == preProgress) {
                    return;
                }
                mBuilder.setProgress(MAX_PROGRESS, curProgress, false).setContentText(curProgress + "%");
                mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
                preProgress = curProgress;
            }
        });
        //下载中
        isDownLoad = true;

        // The page is answered as soon as the download is started. Progress and install are not
        // reported back to the page, only through the notification and the installer.
        callback.actionDidFinish(null, null);
    }

    /**
     * Builds the APK path under the app's external files directory. Types beidian and beigou get a
     * fixed name: type beigou gives .../beigou_download/beigou.apk, so a later call with
     * forceUpdate 0 can find that file. An empty or other type gives download/<epoch seconds>.apk,
     * a name that changes every second.
     */
    private String getFilePath(String type) {
        String fileName;
        String dirName;
        if (TextUtils.isEmpty(type)) {
            dirName = "download";
            fileName = System.currentTimeMillis() / 1000 + ".apk";
        }else {
            switch (type) {
                case "beidian":
                case "beigou":
                    dirName = type + "_download";
                    fileName = type + ".apk";
                    break;
                default:
                    dirName = "download";
                    fileName = System.currentTimeMillis() / 1000 + ".apk";
                    break;
            }
        }
        File dir = new File(mContext.getExternalFilesDir(null) + File.separator + dirName);
        // mkdirs also creates any missing parent folders; its result is not checked.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator + fileName;
    }

    /**
     * 检测packageName对应的app是否按安装
     */
    private boolean isApkInstalled(String packageName) {
        PackageInfo packageInfo = null;
        try {
            // GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled with their data
            // kept. An unknown name throws, which leaves packageInfo null and gives false.
            packageInfo = mContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * 启动app
     * packageName包名
     */
    private void startAppWithPackage(String packageName) {
        PackageManager packageManager = mContext.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        mContext.startActivity(intent);
    }

    /**
     * 判断是否有安装权限。没有就跳系统设置
     */
    private void checkInstallApk() {
        // Without the permission, the dialog needs a live foreground activity. If there is none,
        // nothing is shown and nothing is installed.
        if (!hasInstallPermission()) {
            Activity activity = MinebexApp.getCurrentActivity();
            if(activity != null && !activity.isFinishing()) {
                final BdCommonDialog dialog = new BdCommonDialog(activity)
                        .setTitle("权限申请").setMessage("在设置中开启安装未知应用权限，以正常使用该功能").setDescGravity(Gravity.CENTER)
                        .setCancelText("取消");
                // The dialog is not cancelable, so the user leaves it only through the settings
                // button or the cancel text.
                dialog.setSureButton("去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startInstallPermissionSettingActivity();
                        dialog.dismiss();
                    }
                });
                dialog.setCancelable(false);
                dialog.show();
            }
        } else {
            installApk(filePath);
        }
    }

    /**
     * 跳转系统设置，开启安装未知应用权限
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        // Guard for versions before O, where the per-app install permission and its settings
        // screen do not exist.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // Registered before the screen is launched so its result reaches onActivityResult, which
        // removes the listener again.
        if (mContext instanceof ListenerRegistry) {
            ((ListenerRegistry) mContext).addListener(this);
        }
        // Only an Activity context can start for result; with any other context the settings
        // screen is not opened.
        if(mContext instanceof  Activity) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            // The package: URI opens this app's own entry rather than the list of all apps.
            intent.setData(Uri.parse("package:" + mContext.getPackageName()));
            ((Activity)mContext).startActivityForResult(intent, REQUEST_INSTALL);
        }
    }

    private boolean isFileExist(String filePath1, int size) {
        if(TextUtils.isEmpty(filePath1)) {
            return false;
        }
        File file = new File(filePath1);
        // Matches only when the file exists and its byte length equals size exactly.
        return file.exists() && file.length() == size;
    }


    private void installApk(String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // From API 24, file URIs cannot be shared with other apps. So a content URI from the
        // download file provider is used, with a read grant for the installer.
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            uri = DownloadFileProvider.getUriForFile(mContext,
                    mContext.getPackageName() + ".download_file_provider", new File(apkPath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(new File(apkPath));
        }
        // NEW_TASK lets the installer activity start even when mContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This MIME type routes the intent to the system package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    private void createNotification(String title) {
        // Assigned before the channel is created, because createNotificationChannel registers the
        // channel through this manager.
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (sDefaultChannel == null) {
                sDefaultChannel = createNotificationChannel(DEFAULT_CHANNEL_ID, "默认", NotificationManager.IMPORTANCE_LOW);
            }
        }

        // The channel id is passed on every version and NotificationCompat ignores it before O.
        // setOnlyAlertOnce keeps the frequent progress updates from alerting again.
        mBuilder = new NotificationCompat.Builder(mContext, DEFAULT_CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setOnlyAlertOnce(true)
                .setProgress(MAX_PROGRESS, 0, false)
                .setContentTitle("正在下载：" + (title == null ? "" : title));
        mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
    }

    @TargetApi(26)
    private NotificationChannel createNotificationChannel(String channelId, String name, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, name, importance);
        // A low-importance channel with lights, vibration and sound switched off, so progress
        // updates stay silent.
        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setSound(null, null);
        mNotificationManager.createNotificationChannel(channel);
        return channel;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //通过onActivityResult设置安装未知应用回调
        if(requestCode == REQUEST_INSTALL) {
            // Permission is read again instead of relying on resultCode; the install runs only if
            // the permission is granted now.
            if(hasInstallPermission()) {
                installApk(filePath);
            }
        }
        // Removed after any result, whatever the request code, so the listener lasts for a single
        // round trip.
        if (mContext instanceof ListenerRegistry) {
            ((ListenerRegistry) mContext).removeListener(this);
        }
    }

    private boolean hasInstallPermission() {
        // Before Android O there is no per-app install permission, so this always returns true
        // there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        } else {
            PackageManager packageManager = mContext.getPackageManager();
            boolean haveInstallPermission = packageManager.canRequestPackageInstalls();
            return haveInstallPermission;
        }
    }
}
