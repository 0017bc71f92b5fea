/*
 * Checks a server for a newer build of this app and drives what happens next. updateInternal posts
 * device details as JSON on a background thread and parses the reply with Gson. handleSuccess maps
 * the reply to a status code, and onUpdateReturn turns that code into a background download, an
 * install, a dialog or nothing, then tells the UpdateListener if one is set. Force and silent
 * modes live in HBUpdateConfig; forceUpdate, update and handleSuccess set them before
 * onUpdateReturn reads them, so that order matters. A finished APK is found in the download
 * directory under its md5 as the file name.
 */
package com.valsaro.android.update;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valsaro.android.update.model.UpdateRequest;
import com.valsaro.android.update.model.UpdateResponse;
import com.valsaro.android.update.util.DeltaUtils;
import com.valsaro.android.update.util.DeviceConfig;
import com.valsaro.android.update.util.DownloadFileProvider;
import com.valsaro.android.update.util.NetUtils;
import com.valsaro.android.update.util.UIUtils;
import com.valsaro.android.update.util.UpdateUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 自动更新组件入口
 */
public class HBUpdateAgent {

    private static final String TAG = "HBUpdateAgent";

    private static final String UPDATE_URL = "https://update.example/api/check_app_update";

    /**
     * Set only by init; each call replaces the previous instance along with its listeners.
     */
    private static HBUpdateAgent sUpdateAgent;

    private UpdateListener mUpdateListener = null;
    private final Context mContext;
    /**
     * The most recent download agent; onUpdateReturn asks it whether a download is running.
     */
    private HBDownloadAgent agent;
    /**
     * When this is true and force mode is on, onUpdateReturn skips the dialog and installs or
     * downloads directly.
     */
    private boolean mSilentInstallWithoutDialog = false;
    private DownloadListener mDownloadListener = null;

    private HBUpdateAgent(Context context) {
        mContext = context;
    }

    public static void init(Context context) {
        sUpdateAgent = new HBUpdateAgent(context);
    }

    /**
     * @return uninit will return null
     */
    public static HBUpdateAgent getInstance() {
        return sUpdateAgent;
    }

    /**
     * 强制升级，即在升级弹框中，不显示"忽略"选项
     */
    public void forceUpdate() {
        // Force is set before the check starts, so handleSuccess treats the result as forced even
        // if the server's force field is 0.
        HBUpdateConfig.setUpdateForce(true);
        updateInternal();
    }

    public void setSilentInstallWithoutDialog(boolean defaultYesInDialog) {
        mSilentInstallWithoutDialog = defaultYesInDialog;
    }

    @Deprecated
    public void silentUpdate() {
        update();
    }

    /**
     * 普通的升级检查
     */
    public void update() {
        // Clearing force here means only the server's response can make this check forced.
        HBUpdateConfig.setUpdateForce(false);
        updateInternal();
    }

    public void setUpdateListener(UpdateListener updateListener) {
        mUpdateListener = updateListener;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        mDownloadListener = downloadListener;
    }

    /**
     * Status 0 offers or performs an update, and 11 is a required update because the local version
     * is below the minimum. Any other value only reaches the listener. Errors thrown while acting
     * are swallowed so the listener is still called.
     */
    private void onUpdateReturn(int status, UpdateResponse response) {
        try {
            switch (status) {
                case 0: // 普通升级
                    // True only when an APK named after the md5 already exists and its MD5
                    // matches.
                    boolean isDownloaded = (null != downloadedFile(response));
                    // Example: silent mode is on, there is no verified file and Wi-Fi is
                    // available, so the download starts with no prompt; without Wi-Fi the check
                    // falls through to the next branches.
                    if (HBUpdateConfig.isUpdateSilent() && !isDownloaded &&
                            (NetUtils.isWifiAvailable(mContext))) {
                        // 普通升级，跳过更新提示，直接在后台进行下载(silent + wifi)
                        HBUpdateAgent.getInstance().startDownload(response);
                    } else if (agent != null && agent.isDownloading()) {
                        // 正在下载中，请稍后再试
                        Toast.makeText(mContext, R.string.update_is_downloading, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // 正常更新提示
                        HBUpdateConfig.saveShowTime(mContext, response.version_code,
                                System.currentTimeMillis());
                        // Both the install-without-dialog switch and force mode are needed here;
                        // force alone still shows the dialog, with force passed in its extras.
                        if (mSilentInstallWithoutDialog && HBUpdateConfig.isUpdateForce()) {
                            // 普通升级，静默下载并且自动提示安装
                            if (isDownloaded) {
                                HBUpdateAgent.getInstance().startInstall(response);
                            } else {
                                HBUpdateAgent.getInstance().startDownload(response);
                            }
                        } else {
                            // 显示更新提示框，由用户决定安装or下载
                            showUpdateDialog(response, isDownloaded);
                        }
                    }
                    break;
                case 11:
                    // 强制升级，本地版本低于最小支持版本
                    isDownloaded = (null != downloadedFile(response));
                    // Clearing the subtitle and replacing the cancel text adjust the response for
                    // the must-update dialog, which receives this edited object.
                    response.update_sub_title = "";
                    response.cancel_desc = "【退出应用】";
                    showMustUpdateDialog(response, isDownloaded);
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            // ignore
        }
        // Reached after every status, including 3 for no reply and -1, and even when the switch
        // above threw.
        if (mUpdateListener != null) {
            mUpdateListener.onUpdateReturned(status, response);
        }
    }

    private void updateInternal() {
        // The request runs on AsyncTask's thread pool; onPostExecute comes back on the main
        // thread, where the dialogs and toasts are created.
        new AsyncTask<Void, Void, UpdateResponse>() {

            @Override
            protected UpdateResponse doInBackground(Void... voids) {
                UpdateRequest request = buildUpdateRequest();

                BufferedReader reader = null;
                InputStream inputStream = null;
                String response = null;
                try {
                    // Any failure in this block, including a non-2xx reply that makes
                    // getInputStream throw, leaves response null.
                    String url = UpdateUtils.directUrl(UPDATE_URL);
                    URL realUrl = new URL(url);
                    // 打开和URL之间的连接
                    HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setUseCaches(false);
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setRequestProperty("Content-Type", "application/json");
                    conn.setRequestProperty("Charset", "UTF-8");

                    // 建立实际的连接
                    conn.connect();

                    // The body is the JSON from UpdateRequest, matching the Content-Type header
                    // set above.
                    DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                    out.writeBytes(request.toJsonString());
                    out.flush();
                    out.close();

                    inputStream = conn.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuffer result = new StringBuffer("");
                    String data;
                    // readLine strips line breaks, so the lines are joined with none; a JSON body
                    // split this way still parses.
                    while ((data = reader.readLine()) != null) {
                        result.append(data);
                    }
                    response = result.toString();
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                UpdateResponse osResponse = null;
                try {
                    // Gson returns null for a null string, so a failed request becomes a null
                    // response here; a malformed body is caught and also gives null.
                    osResponse = new Gson().fromJson(response, UpdateResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return osResponse;
            }

            @Override
            protected void onPostExecute(UpdateResponse response) {
                super.onPostExecute(response);
                // Example: no network gives null and status 3; a body whose update is -1 gives
                // status -1 with no response; everything else goes through handleSuccess.
                if (response == null) {
                    // 无法连接更新服务器
                    onUpdateReturn(3, null);
                } else {
                    if (response.update == -1) {
                        onUpdateReturn(-1, null);
                    } else {
                        handleSuccess(response);
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void handleSuccess(UpdateResponse updateResponse) {
        // Stays 1, meaning no prompt, when verify fails or update is not 1; onUpdateReturn still
        // runs with the response.
        int status = 1;
        if (verify(updateResponse)) {
            if (updateResponse.update == 1) { // 提示更新
                // Example: a minVersionCode of 30 against an installed version of 25 gives status
                // 11, with force on and silent off.
                if (updateResponse.minVersionCode > DeviceConfig.getAppVersionCode(mContext)) {
                    // 最小支持版本大于本地版本，强制更新提示
                    status = 11;
                    HBUpdateConfig.setUpdateForce(true);
                    HBUpdateConfig.setUpdateSilent(false);
                } else {
                    if (updateResponse.force == 1 ||
                            HBUpdateConfig.isUpdateForce()) {
                        // 强制更新，不能忽略该版本
                        HBUpdateConfig.setUpdateForce(true);
                        HBUpdateConfig.setUpdateSilent(false);
                        status = 0;
                    } else {
                        // The saved show time for this version decides the outcome. 0 means never
                        // shown and gives status 0, and Long.MAX_VALUE gives 10. Otherwise the
                        // status is 10 when UIUtils.isOneDay is true and silent mode is off, and 0
                        // in every other case.
                        long showTime = HBUpdateConfig.getShowTime(mContext,
                                updateResponse.version_code);

                        // 后台静默更新
                        if (updateResponse.autodownload == 1) {
                            // Silent is only set, never cleared, on this path, so a silent value
                            // left from an earlier check also lets the show-time test yield 0.
                            HBUpdateConfig.setUpdateSilent(true);
                        }
                        if (showTime != 0) {
                            if (showTime == Long.MAX_VALUE) {
                                // 不显示
                                status = 10;
                            } else if (UIUtils.isOneDay(showTime)
                                    && !HBUpdateConfig.isUpdateSilent()) {
                                // 一天弹框一次
                                status = 10;
                            } else {
                                // 当天或者是静默升级
                                status = 0;
                            }
                        } else {
                            status = 0;// 从未显示过
                        }
                    }
                }
            } else {
                status = 1; // 不提示更新
            }
        }
        onUpdateReturn(status, updateResponse);
    }

    /**
     * A response needs a non-empty md5, md5_4k and path, and for a delta update all three patch
     * fields as well; otherwise no update is offered.
     */
    private boolean verify(UpdateResponse response) {
        if (response == null) {
            return false;
        }
        if (TextUtils.isEmpty(response.md5) || TextUtils.isEmpty(response.md5_4k)
                || TextUtils.isEmpty(response.path)) {
            return false;
        }
        if (response.delta && (TextUtils.isEmpty(response.patch_md5)
                || TextUtils.isEmpty(response.patch_md5_4k)
                || TextUtils.isEmpty(response.patch_path))) {
            return false;
        }
        return true;
    }

    private void showUpdateDialog(UpdateResponse updateResponse, boolean isDownloaded) {
        Intent intent = new Intent(mContext, UpdateDialogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("response", updateResponse);
        bundle.putBoolean("isDownloaded", isDownloaded);
        bundle.putBoolean("force", HBUpdateConfig.isUpdateForce());
        intent.putExtras(bundle);
        // NEW_TASK lets a non-Activity context start the dialog; CLEAR_TOP brings an existing
        // dialog to the top instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }

    private void showMustUpdateDialog(UpdateResponse updateResponse, boolean isDownloaded) {
        Intent intent = new Intent(mContext, UpdateDialogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("response", updateResponse);
        bundle.putBoolean("isDownloaded", isDownloaded);
        bundle.putBoolean("force", HBUpdateConfig.isUpdateForce());
        // must_update marks the dialog as the required-update form, and CLEAR_TASK empties the
        // task first so the dialog is the only activity in it.
        bundle.putBoolean("must_update", true);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Returns the file only if it exists and its MD5 equals the expected value, compared
     * case-insensitively; a missing or non-matching file gives null.
     */
    private File downloadedFile(UpdateResponse updateResponse) {
        File file;
        String apkName = updateResponse.md5 + ".apk";
        // The one-element array is created only for getDownloadDir and is not read afterwards.
        File destDir = UpdateUtils.getDownloadDir(mContext, new boolean[1]);
        file = new File(destDir, apkName);
        if (file.exists()) {
            String expectedMD5 = updateResponse.md5;
            String fileMD5 = UpdateUtils.getFileMD5(file);
            if (expectedMD5.equalsIgnoreCase(fileMD5)) {
                return file;
            }
        }
        return null;
    }

    public void startDownload(UpdateResponse updateResponse) {
        // Each call replaces the stored agent, and the listener is handed over now, so a later
        // setDownloadListener does not reach a download already started.
        agent = new HBDownloadAgent(mContext, DeviceConfig.getApplicationLabel(mContext),
                updateResponse);
        agent.setDownloadListener(mDownloadListener);
        agent.start();
    }

    public void startInstall(UpdateResponse updateResponse) {
        // Builds the same md5-named path as downloadedFile but does not check that the file
        // exists.
        String apkName = updateResponse.md5 + ".apk";
        File destDir = UpdateUtils.getDownloadDir(mContext, new boolean[1]);
        File installFile = new File(destDir, apkName);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT > 23) {
            uri = DownloadFileProvider.getUriForFile(mContext,
                    mContext.getPackageName() + ".download_file_provider", installFile);
        } else {
            uri = Uri.fromFile(installFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");

        List<ResolveInfo> resList = mContext.getPackageManager().
                queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Each activity that can open the APK gets read and write permission on the Uri; if none
        // resolves, nothing is started and the call returns quietly.
        if (resList != null && resList.size() > 0) {
            for (ResolveInfo resolveInfo : resList) {
                String packageName = resolveInfo.activityInfo.packageName;
                mContext.grantUriPermission(packageName, uri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                                Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            mContext.startActivity(intent);
        }
    }

    public void updateFromYyb(final boolean ifSilentlyFail, final UpdateResponse updateResponse) {
        if (mContext == null) {
            return;
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        final String url;
        // A URI configured in HBUpdateConfig wins; otherwise one is built from this package name
        // and the via value.
        if (!TextUtils.isEmpty(HBUpdateConfig.getmTmastUri())) {
            url = HBUpdateConfig.getmTmastUri();
        } else {
            url = String
                    .format("tmast://download?pname=%1$s&via=%2$s&oplist=1;2",
                            mContext.getPackageName(),
                            HBUpdateConfig.getmYybVia());
        }
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // When no activity handles the URI, ifSilentlyFail chooses installing the already
            // downloaded file over starting a new download.
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 未安装应用宝时自行安装或下载
            if (ifSilentlyFail) {
                startInstall(updateResponse);
            } else {
                startDownload(updateResponse);
            }
        }
    }

    public void ignoreUpdate(UpdateResponse updateResponse) {
        // Stores this version's md5 as ignored in HBUpdateConfig.
        HBUpdateConfig.saveIgnoreMd5(mContext, updateResponse.md5);
    }

    private UpdateRequest buildUpdateRequest() {
        UpdateRequest request = new UpdateRequest();
        request.version_code = DeviceConfig.getAppVersionCode(mContext);
        request.package_name = DeviceConfig.getPackageName(mContext);
        request.channel = DeviceConfig.getChannel(mContext);
        request.udid = DeviceConfig.getUdid();
        request.model = DeviceConfig.getModel(mContext);
        request.model_version = DeviceConfig.getOS(mContext);
        request.network = DeviceConfig.getNetType(mContext);
        // Tells the server whether this device can apply a patch, the same check HBDownloadAgent
        // uses before accepting delta.
        request.delta = DeltaUtils.isReady();
        return request;
    }
}
