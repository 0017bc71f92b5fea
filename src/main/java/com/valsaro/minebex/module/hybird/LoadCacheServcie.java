/*
 * Keeps a local cache of H5 offline packages in step with a remote list. The service fetches the
 * list in FetchCacheListTask, compares its version with the stored one, saves the new version and
 * pack records, and starts one DownloadPackageTask per pack URL. Each task downloads a zip into a
 * temp directory through downloadPackage, unpacks it with unzip into the cache path and records
 * it. The tasks share downloadingUrls, pendingDownloads and isStopping. The service stops itself
 * once the fetch ends with nothing pending or the last successful download brings the count to
 * zero, and a memory trim or backgrounding sets isStopping so no new work begins.
 */
package com.valsaro.minebex.module.hybird;

import android.app.Service;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.minebex.common.analyse.AnalyseManager2;
import com.minebex.log.MinebexLogger;
import com.valsaro.minebex.config.ConfigManager2;
import com.valsaro.minebex.file.FileUtils;
import com.valsaro.minebex.monitor.app.AppStateMonitor;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.ListConditions;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.ServiceStarter;
import com.valsaro.minebex.utils.StorageUtils;
import com.valsaro.minebex.utils.TaskScheduler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * H5缓存服务
 */
public class LoadCacheServcie extends Service {
    /**
     * Version string from the most recent changed list; it is written only when a new version is
     * seen and is sent with download error reports.
     */
    private String remoteVersion;

    /**
     * 是否正在拉取列表
     */
    private boolean isFetchingList = false;

    /**
     * 待下载的数量， 到0时停止服务
     */
    private int pendingDownloads;

    /**
     * 正在下载列表
     */
    private List<String> downloadingUrls = new ArrayList<>();

    /**
     * 结束状态，如果app已切换到后台，或内存紧张，则终止下载
     */
    private boolean isStopping = false;

    /**
     * Synchronized because tasks on different worker threads call this while the list task may
     * still be checking and adding URLs to the same list.
     */
    private synchronized void removeDownloadingUrl(DownLoadDataModel model) {
        downloadingUrls.remove(model.mDownloadUrl);
    }

    /**
     * Every path returns START_STICKY. After a sticky restart the intent is null, so no fetch
     * starts until the service is explicitly started again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.v("ConfigManager", "Hybrid start Service");
        //非5.0及其以上版本并且是否开启本地加载缓存
        if (!isFetchingList) {
            // Below Lollipop the fetch is skipped when there is no config or loadCacheSwitch is 0,
            // and the service is left running.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ConfigManager2 configManager = ConfigManager2.getInstance();
                if (configManager.config == null || configManager.config.loadCacheSwitch == 0) {//关闭本地加载就不再下载离线包了
                    return START_STICKY;
                }
            }
            LogUtils.i("LoadCacheServcie", "LoadCacheServcie start success !");
            // A new fetch needs a real intent, no earlier trim signal and the hybrid cache
            // enabled. A fetch already in flight is blocked by the isFetchingList check above.
            if (intent != null && !isStopping && ConfigManager2.getInstance().isHybridCacheEnabled()) {
                FetchCacheListTask fetchCacheListTask = new FetchCacheListTask();
                ConfigManager2 configManager = ConfigManager2.getInstance();
                // Built-in default list address, used unless the config supplies a non-empty
                // mHybirdUrl.
                String hybirdUrl = "https://sapi.store.example/hybrid/cache_json_v2_ios.html";
                if (configManager.config != null && !TextUtils.isEmpty(configManager.config.mHybirdUrl)) {
                    hybirdUrl = configManager.config.mHybirdUrl;
                }
                fetchCacheListTask.execute(hybirdUrl);
            }
        }
        return START_STICKY;
    }

    /**
     * Created once per process and reused, so repeated calls to scheduleCacheRefresh reschedule
     * the same task object.
     */
    private static TaskScheduler.ScheduledTask cacheRefreshTask;

    /**
     * 计划定时拉取缓存
     */
    public static void scheduleCacheRefresh(final Context context) {
        // 显示当前版本
        if (cacheRefreshTask == null) {
            String localVerion = WebCacheUtils.getCacheRegroup().getString("version");
            if (!TextUtils.isEmpty(localVerion)) {
                MinebexLogger.getLogger("HybridCacheLocalVersion").info("local version: " + localVerion);
            }
            ConfigManager2 configManager = ConfigManager2.getInstance();
            // The config interval is in seconds. With no config, 60 becomes 60000 ms and passes
            // the one-minute check; a configured 30 becomes 30000 ms and no task is created.
            final int interval = (configManager.config == null ? 60 : configManager.config.mHybridCacheRepeatInterval) * 1000;
            if (interval >= 60 * 1000) {  // 间隔至少一分钟才定时拉取
                cacheRefreshTask = new TaskScheduler.ScheduledTask("request_h5_hybrid", new Runnable() {
                    @Override
                    public void run() {
                        // Ticks that fire while the app is in the background start nothing, which
                        // lines up with onTrimMemory stopping the service on UI_HIDDEN.
                        if (AppStateMonitor.getInstance().isInBackground()) {
                            return;
                        }
                        Intent intent = new Intent(context, LoadCacheServcie.class);
                        ServiceStarter.startService(context, intent);
                    }
                }, interval, 60000L, true, false);
            }
        }
        // Runs on every call, including the first, so a task that was created once is handed to
        // the scheduler again each time.
        final TaskScheduler.ScheduledTask task = cacheRefreshTask;
        if (task != null) {
            TaskScheduler.getInstance().schedule(task);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 拉取缓存列表
     */
    final class FetchCacheListTask extends AsyncTask<String, Void, String> {
        /**
         * Holds the outer service so the task can read and update its shared fields.
         */
        private LoadCacheServcie service = LoadCacheServcie.this;

        /**
         * The list is fetched even when the hybrid cache is disabled. In that case the existing
         * cache is cleared first.
         */
        @Override
        protected String doInBackground(String... urls) {
            StringBuffer responseText = null;
            BufferedReader br = null;
            InputStream is = null;
            InputStreamReader isr = null;
            // 未开启H5缓存时清除缓存
            if (!ConfigManager2.getInstance().isHybridCacheEnabled()) {
                WebCacheManager.clearCache(WebCacheManager.getCacheModel());
                WebCacheManager.resetCache();
            }
            try {
                if (urls == null || urls.length == 0) {
                    return null;
                }

                // Set only once a URL is present. onPostExecute clears it again, including after
                // an empty-input or failed run.
                service.isFetchingList = true;
                HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                connection.setRequestProperty("Accept-Charset", "utf-8");
                connection.setRequestMethod("GET");
                connection.setDoInput(true);
                connection.setUseCaches(false);
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestProperty("Content-type", "application/x-java-serialized-object");
                connection.connect();

                responseText = new StringBuffer();
                is = connection.getInputStream();
                isr = new InputStreamReader(is);
                br = new BufferedReader(isr);

                String readLine;
                // readLine drops line breaks, so the JSON is rebuilt as one line. This is harmless
                // for JSON parsing.
                while ((readLine = br.readLine()) != null) {
                    responseText.append(readLine);
                }

                String json = responseText.toString();
                try {
                    WebCacheModel webCacheModel = GsonUtils.fromJson(json, WebCacheModel.class);

                    // A missing model or an empty pack list clears the cache but writes no new
                    // version, so the next fetch with packs still counts as a change.
                    if (webCacheModel == null || ListConditions.isEmpty(webCacheModel.mDownloadPackList)) {
                        //仅仅清除，不写入sd卡
                        WebCacheManager.clearCache(WebCacheManager.getCacheModel());
                        WebCacheManager.resetCache();
                        return json;
                    }

                    // 如果请求的remote version没有变化，则不做任何处理。
                    String localVersion = WebCacheUtils.getCacheRegroup().getString("version");
                    // A matching version, or a trim already signalled, skips everything below. No
                    // downloads start and the service may stop in onPostExecute.
                    if (!TextUtils.equals(localVersion, webCacheModel.mVersion) && !service.isStopping) {
                        MinebexLogger.getLogger("HybridCacheUpdated").info("new version: " + webCacheModel.mVersion);

                        Map<String, Object> map = new HashMap<>();
                        map.put("type", 1);
                        map.put("version", webCacheModel.mVersion);
                        // Stored on the service so later download failures can report which list
                        // version they belonged to.
                        service.remoteVersion = webCacheModel.mVersion;
                        AnalyseManager2.getTracker().onEventWithLocation("perf_apd_conf", map, "big_data_2");

                        //写远程URL的version
                        WebCacheUtils.saveWebCacheVersion(webCacheModel);

                        //清除没有使用的缓存文件
                        WebCacheManager.cleanUnusedFiles(webCacheModel.mDownloadPackList);

                        //过滤出没有下载的pack并保存
                        ArrayList<DownLoadDataModel> notDownloadList = WebCacheUtils.filterDownloadedPacks(webCacheModel);
                        // Runs after the new version is saved and unused files are cleaned, and
                        // before the pending pack records are saved one by one.
                        WebCacheManager.resetCache();

                        for (DownLoadDataModel model : notDownloadList) {
                            WebCacheUtils.saveDownloadData(model);
                        }

                        // Walks the full pack list, not just the undownloaded ones.
                        // DownloadPackageTask itself skips packs whose folder already exists.
                        int count = webCacheModel.mDownloadPackList.size();
                        for (int i = 0; i < count; i++) {
                            DownLoadDataModel downloadDataModel = webCacheModel.mDownloadPackList.get(i);
                            if (downloadDataModel.mDownloadUrl == null) {
                                continue;
                            }

                            // A URL already in downloadingUrls is not queued again, so a second
                            // fetch during downloads adds no duplicate task or count.
                            if (!service.downloadingUrls.contains(downloadDataModel.mDownloadUrl) && !service.isStopping) {
                                LogUtils.d("LoadCacheService", downloadDataModel.mDownloadUrl + " 开始下载");
                                service.downloadingUrls.add(downloadDataModel.mDownloadUrl);
                                // pendingDownloads is raised only after the task is handed to
                                // execute. A task that finishes first still leaves the count above
                                // zero at the end, because its decrement is guarded by the
                                // greater-than-zero check.
                                new DownloadPackageTask().execute(downloadDataModel);
                                // 待下载数加一，全部下载完成后停止服务
                                service.pendingDownloads++;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The raw JSON is returned even when parsing or setup failed inside, so
                // onPostExecute cannot tell success from failure.
                return json;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    if (isr != null) {
                        isr.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            // Reached only after an exception in the connection or read phase.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // With pendingDownloads still at 0, for example an unchanged version or an empty list,
            // the service stops right away.
            service.isFetchingList = false;
            if (service.pendingDownloads == 0) {
                service.stopSelf();
            }
        }
    }

    /**
     * 下载包到临时目录，未下载完整时返回null
     */
    protected final File downloadPackage(String downloadUrl, String destFileNanme) {
        // 先下载到temp目录
        int contentLength = 0;
        // contentLength is -1 when the server sends no length. Then downloadSize is never below it
        // and the file is accepted as complete.
        long downloadSize = 0;
        String path = getTempDir();
        File tempDirFile = new File(path);
        File zipFile = new File(tempDirFile.getAbsolutePath() + "/" + destFileNanme);

        // 若存在同名文件，先删除之
        if (zipFile.exists()) {
            deleteTempFile(destFileNanme);
            zipFile = new File(tempDirFile.getAbsolutePath() + "/" + destFileNanme);
        }

        // The stream is not opened until the response code is checked, but the FileOutputStream is
        // created first, so the temp file exists even for a non-200 response.
        try {
            URL url = new URL(downloadUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setInstanceFollowRedirects(true);
            FileOutputStream fos = new FileOutputStream(zipFile);
            byte[] buf = new byte[1024];
            conn.connect();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                contentLength = conn.getContentLength();
                InputStream in = conn.getInputStream();
                while (in != null) {
                    int len = in.read(buf);
                    // Reading stops at end of stream or once the advertised length is reached.
                    // Bytes past contentLength are not read.
                    if (len == -1 || (contentLength >= 0 && downloadSize >= contentLength)) {
                        break;
                    }
                    fos.write(buf, 0, len);
                    downloadSize += len;
                }

                if (in != null) {
                    in.close();
                }
            }
            conn.disconnect();
            fos.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            deleteTempFile(destFileNanme);
            MinebexLogger.getLogger("HybridCachePackageDownloadFailed").error(downloadUrl);
            zipFile = null;
        } catch (IOException e) {
            e.printStackTrace();
            deleteTempFile(destFileNanme);
            zipFile = null;
            MinebexLogger.getLogger("HybridCachePackageDownloadFailed").error(downloadUrl);
        } finally {
            // An incomplete body deletes the temp file. For example, contentLength 5000 with only
            // 3000 bytes read causes a delete, and null is returned below.
            if (downloadSize < contentLength) { // 下载失败
                deleteTempFile(destFileNanme);
            }
        }
        if (downloadSize < contentLength) {
            return null;
        }
        // After an exception this is null; otherwise it is the temp zip.
        return zipFile;
    }

    /**
     * 下载包并解压到缓存目录，解压后删除临时的zip文件
     * 解压完成会写入压缩文件的版本号
     */
    final class DownloadPackageTask extends AsyncTask<DownLoadDataModel, Void, DownLoadDataModel> {
        private LoadCacheServcie service = LoadCacheServcie.this;

        @Override
        protected DownLoadDataModel doInBackground(DownLoadDataModel... models) {
            // Declared outside the try so the catch block can still report and clean up.
            DownLoadDataModel downloadPack = null;
            String zipName = null;
            String destFileName = null;
            try {
                downloadPack = models[0];
                //zip临时文件名
                String tmpZipUrl = downloadPack.mDownloadUrl;
                int lastIndex = tmpZipUrl.lastIndexOf("/");
                int tempIndex = lastIndex + 1;
                int tempIndex2 = tmpZipUrl.lastIndexOf("/") + 1;
                int tempIndex3 = tmpZipUrl.length();
                // Worked example: for a URL ending in ".../a/pkg.zip", substring(lastIndex,
                // lastIndex+1) is "/", so zipName is "/loading_pkg.zip" and destFileName below is
                // "/pkg.zip".
                zipName = tmpZipUrl.substring(lastIndex, tempIndex) + "loading_" + tmpZipUrl.substring(
                        tempIndex2, tempIndex3);
                //解压后文件夹名
                int startIndex = tmpZipUrl.lastIndexOf("/");
                int endIndex = tmpZipUrl.length();
                destFileName = tmpZipUrl.substring(startIndex, endIndex);
                //如果已经存在文件夹就不下载了
                if (!FileUtils.exists(getCachePath(), destFileName)) {
                    // The download is skipped when the cache already has an entry named like the
                    // zip. The pack is still recorded and counted as a success below.
                    File file = downloadPackage(tmpZipUrl, zipName);
                    if (file == null || !file.exists()) {
                        removeDownloadingUrl(downloadPack);
                        return null;
                    }
                    // Unpacks straight into the cache path. An exception from unzip lands in the
                    // catch, which deletes the temp zip and reports perf_apd_error.
                    unzip(file.getPath(), getCachePath());
                }
            } catch (Exception e) {
                // Failed packs are removed from downloadingUrls so a later fetch can retry them.
                // pendingDownloads is left unchanged.
                removeDownloadingUrl(downloadPack);
                deleteTempFile(zipName);
                Map<String, Object> errorMap = new HashMap<>();
                errorMap.put("version", remoteVersion);
                errorMap.put("package_version", downloadPack.mVersion);
                AnalyseManager2.getInstance().onEventWithLocation("perf_apd_error", errorMap, "big_data_2");
                return null;
            }
            removeDownloadingUrl(downloadPack);
            deleteTempFile(zipName);
            //解压文件夹已经存在才写入版本号
            WebCacheUtils.saveDownloadData(downloadPack);
            // A non-null result is what onPostExecute treats as success.
            return downloadPack;
        }

        /**
         * 下载成功后减少待下载数，全部完成时停止服务并上报
         */
        @Override
        protected void onPostExecute(DownLoadDataModel downLoadDataModel) {
            // A null result from a failed pack leaves pendingDownloads untouched, so it alone
            // never stops the service.
            if (downLoadDataModel != null) { // 下载成功
                if (service.pendingDownloads > 0) {
                    service.pendingDownloads--;
                }
                // The last success stops the service and reports a type 2 event with the stored
                // version, next to the type 1 event sent when a new list version arrived.
                if (service.pendingDownloads == 0) {
                    service.stopSelf();
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", 2);
                    map.put("version", WebCacheUtils.getCacheRegroup().getString("version"));
                    AnalyseManager2.getTracker().onEventWithLocation("perf_apd_conf", map, "big_data_2");
                }
            }
        }
    }

    /**
     * 删除零时文件
     */
    private void deleteTempFile(String tempFileName) {
        FileUtils.delete(getTempDir(), tempFileName);
    }

    /**
     * 获取临时目录路径
     */
    private String getTempDir() {
        // Every temp file is deleted through this directory. An empty string is returned when the
        // directory cannot be created.
        File diskDir = StorageUtils.getDiskDirectory(this, "temp");
        if (!diskDir.exists()) {
            if (!diskDir.mkdirs()) {
                return "";
            }
        }
        return diskDir.getAbsolutePath();
    }

    public static String getCachePath() {
        return WebCacheUtils.getWebCacheDir();
    }

    /**
     * isStopping is set for every level and nothing in this class clears it, so this service
     * instance starts no further fetches or downloads. Only the listed levels also stop the
     * service.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogUtils.i("LoadCacheServcie", "onTrimMemory level : " + level);
        isStopping = true;
        switch (level) {
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW: // 内存紧张
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:  // 退后台
                stopSelf();
                break;
            default:
                break;
        }
    }

    /**
     * 将zip文件解压到指定目录
     */
    private static void unzip(String zipFile, String outputDirectory) throws IOException {
        try {
            ZipFile zip = new ZipFile(zipFile);
            // An entry that fails to enumerate is skipped rather than ending the unpack.
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = null;
                try {
                    entry = entries.nextElement();
                } catch (Exception e) {
                    continue;
                }
                if (entry == null) continue;
                String zipEntryName = entry.getName();

                // 安全检查，跳过含有../的路径
                if (zipEntryName.contains("../")) {
                    continue;
                }

                // Directory names end in "/", which is trimmed before mkdirs. For example, "js/"
                // creates outputDirectory/js.
                if (entry.isDirectory()) {
                    //获取部件的文件夹名
                    String name = zipEntryName.substring(0, zipEntryName.length() - 1);
                    File folder = new File(outputDirectory + File.separator + name);
                    folder.mkdirs();
                } else {
                    // package.* 文件不用解压
                    String dirName[] = zipEntryName.split("\\.");
                    LogUtils.d("LoadCacheService", "解压文件" + zipEntryName);
                    InputStream in = zip.getInputStream(entry);

                    // Only the text before the first dot is compared. "package.json" splits to
                    // "package" and is skipped, while "js/package.js" splits to "js/package" and
                    // is written.
                    if (dirName == null || dirName.length <= 0 || !TextUtils.equals(dirName[0], "package")) {
                        // The parent folder must already exist, since only createNewFile is
                        // called. This relies on directory entries appearing before their files.
                        File file = new File(outputDirectory + File.separator + zipEntryName);
                        file.createNewFile();
                        FileOutputStream out = new FileOutputStream(file);
                        byte[] buffer = new byte[1024];
                        int readLen = 0;
                        while ((readLen = in.read(buffer)) != -1) {
                            out.write(buffer, 0, readLen);
                            out.flush();
                        }
                        out.close();
                    }
                    in.close();
                }
            }
            zip.close();
        } catch (Exception e) {
            // Rethrows so DownloadPackageTask's catch handles cleanup and reporting. Streams still
            // open at that point are not closed here.
            throw e;
        }
    }
}
