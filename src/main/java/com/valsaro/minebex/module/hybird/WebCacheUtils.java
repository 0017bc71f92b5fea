/*
 * Records which web resources have been downloaded and maps page URLs to their cached local files.
 * saveDownloadData stores each package twice in the "hyybird_utils" preferences: the whole package
 * in the "web_cache_loaded1" record, keyed by request URL, and each of its files in a regroup JSON
 * object, keyed by resource URL with its relative path and version. The regroup object is loaded
 * once into cacheRegroup and then changed in place. filterDownloadedPacks uses the first record to
 * skip packages already held at the same version. getCachedPath uses the regroup object, after an
 * optional time-windowed URL redirect, to return an existing file under the webcache directory.
 */
package com.valsaro.minebex.module.hybird;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.minebex.log.MinebexLogger;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.config.ConfigManager2;
import com.valsaro.minebex.file.FileUtils;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.StorageUtils;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class WebCacheUtils {
    /**
     * Created on the first getPreferences call and shared by every method in this class.
     */
    public static SharedPreferences preferences;

    public static SharedPreferences getPreferences(Context context) {
        if (preferences == null)
            preferences = context.getSharedPreferences("hyybird_utils", Context.MODE_PRIVATE);
        return preferences;
    }

    /**
     * Returns "" when no usable extension is found; for an unknown extension MimeTypeMap returns
     * null, and that null is passed back.
     */
    public static String getMimeTypeFromUrl(String url) {
        String type = "";

        String extension = "";
        if (!TextUtils.isEmpty(url)) {
            int fragment = url.lastIndexOf('#');
            if (fragment > 0) {
                url = url.substring(0, fragment);
            }

            int query = url.lastIndexOf('?');
            if (query > 0) {
                url = url.substring(0, query);
            }

            int filenamePos = url.lastIndexOf('/');
            String filename = filenamePos >= 0 ? url.substring(filenamePos + 1) : url;

            // if the filename contains special characters, we don't
            // consider it valid for our matching purposes:
            if (!filename.isEmpty() && Pattern.matches("[a-zA-Z_0-9!\\.\\-\\(\\)\\%]+", filename)) {
                // The last dot wins, so "app.min.js" gives "js"; a name that ends in a dot gives
                // an empty extension and no lookup.
                int dotPos = filename.lastIndexOf('.');
                if (0 <= dotPos) {
                    extension = filename.substring(dotPos + 1);
                }
            }
        }

        // lookup the mime type by the extension
        if (!TextUtils.isEmpty(extension)) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        return type;
    }

    public synchronized static void saveWebCacheVersion(WebCacheModel info) {
        if (info == null)
            return;
        Context context = MinebexApp.getApplication();

        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("web_cache_config_version", info.mVersion);
        // The version also goes into the in-memory regroup object, but that object reaches
        // preferences only when saveDownloadData writes it.
        getCacheRegroup().put("version", info.mVersion);

        editor.apply();
    }

    /**
     * 记录下载完成的资源
     */
    public synchronized static void saveDownloadData(DownLoadDataModel info) {
        // A non-empty request URL is required because it becomes the key of the package record
        // below.
        if (info == null || TextUtils.isEmpty(info.mRequestUrl)) return;

        Context context = MinebexApp.getApplication();

        SharedPreferences preferences = getPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();

        // 已经加载的
        String cacheOld = preferences.getString("web_cache_loaded1", "");

        // 记录下载完成的文件
        if (info.mFilesMap != null && !info.mFilesMap.isEmpty()) {
            //资源重组
            for (Map.Entry<String, String> entry : info.mFilesMap.entrySet()) {
                JSONObject fileData = new JSONObject();
                fileData.put("path", entry.getValue());
                fileData.put("version", info.mVersion);

                // Entries are keyed by the file-map key, which getCachedPath later looks up as a
                // URL; a later save with the same key replaces the earlier path and version.
                getCacheRegroup().put(entry.getKey(), fileData);
            }
            String regroup = getCacheRegroup().toJSONString();
            LogUtils.d("KEY_WEB_CACHE_REGROUP", "保存 " + regroup);
            // The whole regroup object is written each time, including entries added by earlier
            // calls.
            editor.putString("web_cache_regroup", regroup);
        }

        DownLoadUrlModel model = GsonUtils.fromJson4(cacheOld, DownLoadUrlModel.class);

        if (model == null || model.mDownPack == null) {
            model = new DownLoadUrlModel();
        }
        // The key is the trimmed request URL; saving the same URL again replaces the earlier
        // package entry.
        model.mDownPack.put(info.mRequestUrl.trim(), info);

        // 保存已加载
        cacheOld = model.toJsonString();
        editor.putString("web_cache_loaded1", cacheOld);
        LogUtils.d("KEY_WEB_CACHE_LOADED", "保存 " + cacheOld);

        // 保存已经加载完成的资源
        editor.apply();
    }

    public static JSONObject cacheRegroup;

    /**
     * Parsed from preferences once per process and kept after that, so later changes are made to
     * this object directly.
     */
    public synchronized static JSONObject getCacheRegroup() {
        if (cacheRegroup == null) {
            String cacheJson = getPreferences(MinebexApp.getApplication()).getString("web_cache_regroup", "");
            if (!TextUtils.isEmpty(cacheJson)) {
                JSONObject cacheRegroupObject = JSONObject.parseObject(cacheJson);
                cacheRegroup = cacheRegroupObject;
            } else {
                cacheRegroup = new JSONObject();
            }
        }

        return cacheRegroup;
    }

    /**
     * 过滤掉已下载的资源
     */
    public static ArrayList<DownLoadDataModel> filterDownloadedPacks(WebCacheModel info) {
        // Returns null rather than an empty list when there is no pack list to check.
        if (info == null || info.mDownloadPackList == null) {
            return null;
        }

        ArrayList<DownLoadDataModel> loadedList = new ArrayList<DownLoadDataModel>();

        SharedPreferences loaddedData = getPreferences(MinebexApp.getApplication());
        String cacheJson = loaddedData.getString("web_cache_loaded1", null);

        //已经加载完成的
        DownLoadUrlModel model = GsonUtils.fromJson4(cacheJson, DownLoadUrlModel.class);

        if (model != null && model.mDownPack != null) {
            // 被下载的
            // 去除已经存在的资源文件
            Iterator<DownLoadDataModel> iter = info.mDownloadPackList.iterator();
            while (iter.hasNext()) {
                DownLoadDataModel data = iter.next();
                DownLoadDataModel loadedData = model.mDownPack.get(data.mRequestUrl);
                // A pack counts as downloaded only if the stored entry for its URL has the same
                // version string; for example, stored "3" against incoming "4" keeps the pack for
                // download. Matches are removed from info.mDownloadPackList in place, so that list
                // ends up holding only what still needs downloading, and the removed packs are
                // returned.
                if (loadedData != null && TextUtils.equals(loadedData.mVersion, data.mVersion)) {
                    LogUtils.d("hyybird_utils", data.mRequestUrl + " 已存在，无需重新下载");
                    loadedList.add(data);
                    iter.remove();
                }
            }
        }

        return loadedList;
    }

    /**
     * 获得本地缓存路径
     */
    public static String getCachedPath(String urlString) {
        try {
            // Returns null when caching is disabled, when no cached file exists for the URL, or
            // when any step throws.
            if (!ConfigManager2.getInstance().isHybridCacheEnabled()) {
                return null;
            }

            // The query string is dropped, so URLs that differ only in their parameters share one
            // cache entry.
            urlString = urlString.split("\\?")[0];

            //兼容灰白名单
            String urlTemp = urlString;
            Uri urlUri = Uri.parse(urlTemp);
            ConfigManager2 domainsManager = ConfigManager2.getInstance();
            List<String> redirectDomains = domainsManager.config != null
                    ? domainsManager.config.mRedirectEnableDomains : null;
            // A redirect is considered only for hosts listed in mRedirectEnableDomains.
            if (redirectDomains != null && !redirectDomains.isEmpty() && redirectDomains.contains(urlUri.getHost())) {
                String urlPercent = WebCacheUtils.md5(urlTemp);
                ConfigManager2 redirectManager = ConfigManager2.getInstance();
                String redirect = redirectManager.config != null ? redirectManager.config.mPageUrlRdirect : null;
                // The redirect config is a JSON object keyed by the MD5 hex of the query-less URL;
                // the contains test on the raw string comes before any parsing.
                if (!TextUtils.isEmpty(redirect) && redirect.contains(urlPercent)) {//白名单转换
                    JSONObject redirectObject = JSONObject.parseObject(redirect);
                    JSONArray array = redirectObject.getJSONArray(urlPercent);
                    int size = array.size();
                    for (int i = 0; i < size; i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        long current = System.currentTimeMillis();
                        // Each candidate has a start "st" and an end "et" in epoch milliseconds,
                        // with both bounds exclusive; the first window that contains the current
                        // time sets the URL used for the lookup.
                        if (current > jsonObject.getLong("st") && current < jsonObject.getLong("et")) {
                            urlString = jsonObject.getString("url");
                            break;
                        }
                    }
                }
            }

            JSONObject fileData = getCacheRegroup().getJSONObject(urlString);
            if (fileData == null) {
                if (urlString.startsWith("https")) {
                    // If an https URL has no entry, its http form is tried; String.replace
                    // rewrites every "https" in the string, not only the scheme.
                    fileData = getCacheRegroup().getJSONObject(urlString.replace("https", "http"));
                    if (fileData == null) {
                        return null;
                    }
                } else {
                    return null;
                }
            }

            String dir = WebCacheUtils.getWebCacheDir();
            String path = fileData.getString("path");

            // An entry can remain after its file is gone, so the file's presence on disk is
            // checked; a missing file is logged as a failed use and the method returns null.
            if (FileUtils.exists(dir, path)) {
                LogUtils.d("hyybird_utils", "命中 " + urlString);
                MinebexLogger.tag("HybridCacheUseSucceed").info("" + urlString);

                return dir + File.separator + path;
            } else {
                MinebexLogger.tag("HybridCacheUseFailed").error("" + urlString);
            }
        } catch (Exception e) {
            MinebexLogger.tag("HybridCacheReadFailed").error(urlString);
        }

        return null;
    }

    /**
     * Uses the same directory as WebCacheManager, but returns "" instead of null when the
     * directory cannot be created.
     */
    public static String getWebCacheDir() {
        Context context = MinebexApp.getApplication();
        File file = StorageUtils.getDiskDirectory(context, "webcache");
        if (!file.exists() && !file.mkdirs())
            return "";
        return file.getAbsolutePath();
    }

    /**
     * 转成md5
     */
    private static String md5(String urlString) {
        byte[] digest = null;
        String MD5 = "";

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so a non-ASCII URL is hashed according
            // to that charset.
            messageDigest.update(urlString.getBytes());
            digest = messageDigest.digest();

            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < digest.length; i++) {
                // Java bytes are signed, so adding 256 maps -1 to 255; values below 16 get a
                // leading zero, giving two hex digits per byte and 32 characters in all.
                int y = digest[i];
                if (y < 0) {
                    y += 256;
                }

                if (y < 16) {
                    sb.append("0");
                }

                sb.append(Integer.toHexString(y));
            }
            MD5 = sb.toString();
        } catch (NoSuchAlgorithmException e) {
        }

        return MD5;
    }

    public static String toHttps(String url) {
        // Only "http:" URLs carrying the bbmp_https=1 marker are upgraded, and replace also
        // rewrites any later "http:" in the string.
        if (!TextUtils.isEmpty(url) && url.contains("bbmp_https=1") && url.startsWith("http:")) {
            return url.replace("http:", "https:");
        }

        return url;
    }
}
