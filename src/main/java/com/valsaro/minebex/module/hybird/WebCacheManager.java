/*
 * Manages the on-disk web resource cache and the stored record of downloaded packages. Files live
 * in a "webcache" directory obtained from StorageUtils. The record is a DownLoadUrlModel saved as
 * JSON under "web_cache_loaded1" in the "hyybird_utils" preferences file, the same file and key
 * that WebCacheUtils writes. getCacheModel reads that record and resetCache overwrites it with a
 * new model. clearCache deletes the files a given model lists, and cleanUnusedFiles deletes
 * cache-directory entries that no package in a new download list names.
 */
package com.valsaro.minebex.module.hybird;

import android.content.Context;
import android.content.SharedPreferences;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.file.FileUtils;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.ListConditions;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class WebCacheManager {
    /**
     * Created on the first getPreferences call and then reused for the rest of the process.
     */
    private static SharedPreferences preferences;

    private static SharedPreferences getPreferences(Context context) {
        if (preferences == null)
            preferences = context.getSharedPreferences("hyybird_utils", Context.MODE_PRIVATE);
        return preferences;
    }

    /**
     * 获得目录
     */
    private static File getCacheDir() {
        Context context = MinebexApp.getApplication();
        File file = StorageUtils.getDiskDirectory(context, "webcache");
        // Returns null when the directory is missing and cannot be created, so every caller has to
        // handle null.
        if (!file.exists() && !file.mkdirs())
            return null;
        return file;
    }

    private static String getFilePath(String file) {
        // When the directory is unavailable the prefix is empty, so a name like "a.js" becomes
        // just the separator plus the name, "/a.js".
        return (getCacheDir() == null ? "" : getCacheDir().getAbsolutePath()) + File.separator + file;
    }

    /**
     * 清除缓存
     */
    public static void clearCache(DownLoadUrlModel cacheModel) {
        // With an empty map the method returns before reaching the reset below, so mDownPack keeps
        // its current object.
        if (cacheModel.mDownPack.isEmpty()) return;

        Set<Map.Entry<String, DownLoadDataModel>> entries = cacheModel.mDownPack.entrySet();
        for (Map.Entry<String, DownLoadDataModel> entry : entries) {
            //根据Key值获取Value值
            DownLoadDataModel packData = entry.getValue();
            if (packData != null && packData.mFilesMap != null && !packData.mFilesMap.isEmpty()) {

                for (Map.Entry<String, String> filesEntry : packData.mFilesMap.entrySet()) {
                    // Each value in mFilesMap is a file name relative to the cache directory; the
                    // map key plays no part in deletion.
                    String toDeletePath = getFilePath(filesEntry.getValue());
                    FileUtils.delete(toDeletePath);
                    LogUtils.d("hyybird_utils", "delete ：" + toDeletePath);
                }

            }
        }

        // Only the in-memory model is reset; the stored record under "web_cache_loaded1" is not
        // touched here.
        cacheModel.mDownPack = new HashMap<String, DownLoadDataModel>();
    }

    /**
     * 清掉不在更新列表里面的缓存
     */
    public static void cleanUnusedFiles(List<DownLoadDataModel> allDownLoadList) {
        // Only the direct entries of the cache directory are collected, as absolute paths, for
        // exact string comparison below.
        File cacheDir = getCacheDir();
        ArrayList<String> dirHistoryFilePath = new ArrayList<String>();
        if (getCacheDir() != null) {
            File[] listFiles = cacheDir.listFiles();
            if (listFiles != null && listFiles.length != 0) {
                for (File file : listFiles) {
                    dirHistoryFilePath.add(file.getAbsolutePath());
                }
            }
        }

        ArrayList<String> newFilesPathList = new ArrayList<String>();

        // An empty or unavailable cache directory means there is nothing to clean, so the rest is
        // skipped.
        if (ListConditions.isEmpty(dirHistoryFilePath)) return;

        DownLoadUrlModel cacheModel = new DownLoadUrlModel();

        for (DownLoadDataModel packData : allDownLoadList) {

            if (packData.mFilesMap != null && !packData.mFilesMap.isEmpty()) {

                for (Map.Entry<String, String> filesEntry : packData.mFilesMap.entrySet()) {
                    // Built with getFilePath so these strings have the same form as the absolute
                    // paths from the directory listing.
                    newFilesPathList.add(getFilePath(filesEntry.getValue()));
                }

                //把新的缓存数据加入历史缓存
                cacheModel.mDownPack.put(packData.mRequestUrl, packData);
            }

        }

        for (String path : dirHistoryFilePath) {
            // A top-level entry is deleted unless some file in the new list produced exactly the
            // same path string.
            if (!newFilesPathList.contains(path))
                FileUtils.delete(path);
        }

    }

    public static DownLoadUrlModel getCacheModel() {
        Context context = MinebexApp.getApplication();
        SharedPreferences preferences = getPreferences(context);
        String cacheJson = preferences.getString("web_cache_loaded1", null);

        // If fromJson4 returns null, an empty model is returned instead, so callers of this method
        // never receive null.
        DownLoadUrlModel model = GsonUtils.fromJson4(cacheJson, DownLoadUrlModel.class);
        if (model == null) {
            model = new DownLoadUrlModel();
        }

        return model;
    }

    public static void resetCache() {
        Context context = MinebexApp.getApplication();
        final SharedPreferences preferences = getPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();

        DownLoadUrlModel model = new DownLoadUrlModel();
        // Writes the JSON of a new, default model instead of removing the key, so later reads
        // parse an empty model.
        String cacheOld = model.toJsonString();
        editor.putString("web_cache_loaded1", cacheOld);

        // 保存已经加载完成的资源
        editor.apply();
    }
}
