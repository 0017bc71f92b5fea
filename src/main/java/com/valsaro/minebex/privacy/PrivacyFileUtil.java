/*
 * File helpers for the privacy feature: a background downloader that writes a fetched document to
 * a local path, and the two cache-file paths for the privacy policy and user agreement. It also
 * provides line-based readers for assets and absolute files, and builds the client_info JSON that
 * PrivacyManager.appendCommonParams adds to document URLs.
 */
package com.valsaro.minebex.privacy;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.GsonUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;

public final class PrivacyFileUtil {
    /**
     * 后台进行文件下载
     */
    public static void downloadFile(final String url, final String filePath) {
        // An empty URL or path returns silently without starting a task.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        // Runs on the shared thread-pool executor, so the two document downloads can proceed in
        // parallel. No result or error reaches the caller.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void[] params) {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    // 首先确保原文件删除
                    File file = new File(filePath);
                    // Deleting first means a failed or unsuccessful response leaves no file,
                    // rather than the previous copy.
                    if (file.exists()) {
                        file.delete();
                    }

                    Response response = NetClient.execute4(new NetRequest().type(NetRequest.RequestType.GET).url(url));
                    if (response != null && response.isSuccessful() && response.body() != null && response.body().byteStream() != null) {
                        inputStream = new BufferedInputStream(response.body().byteStream());
                        outputStream = new FileOutputStream(filePath);
                        // The body is copied in 1024-byte chunks until read returns -1.
                        byte data[] = new byte[1024];
                        int count;
                        while ((count = inputStream.read(data)) != -1) {
                            outputStream.write(data, 0, count);
                        }
                    }
                } catch (Exception e) {
                    // An exception mid-copy leaves whatever bytes were already written to the
                    // file.
                    e.printStackTrace();
                } finally {
                    try {
                        if (outputStream != null) {
                            outputStream.flush();
                            outputStream.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 隐私政策缓存路径
     * */
    public static String getPrivacyPolicyCachePath() {
        // Resolves under the app cache directory, e.g. <cacheDir>/privacy_policy_cache.html.
        return MinebexApp.getApplication().getCacheDir().getAbsolutePath() + File.separator + "privacy_policy_cache.html";
    }

    /**
     * 用户服务协议缓存路径
     * */
    public static String getUserAgreementCachePath() {
        // Same scheme as the policy path, e.g. <cacheDir>/user_agreement_cache.html.
        return MinebexApp.getApplication().getCacheDir().getAbsolutePath() + File.separator + "user_agreement_cache.html";
    }

    // app本地的asset assets/ 读取
    public static String readAssetText(Context context, String filePath) throws Exception {

        // Every line is appended with '\n', so line endings are normalized and a non-empty result
        // always ends with a newline; for example, "a\r\nb" becomes "a\nb\n".
        StringBuilder result = new StringBuilder();
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            is = context.getResources().getAssets().open(filePath);
            // InputStreamReader decodes with the platform default charset.
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                result.append(line).append('\n');
            }
        } catch (Exception e) {
            // Failures, including a missing asset, propagate to the caller.
            throw e;
        } finally {
            try {
                if (isr != null) {
                    isr.close();
                }
                if (is != null) {
                    is.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (Exception e) {
                throw e;
            }
        }

        return result.toString();
    }

    // 按绝对路径读取文件内容
    public static String readFileText(String filePath) throws Exception {

        // Same line handling as readAssetText, but reading from an absolute path such as the cache
        // paths above.
        StringBuilder result = new StringBuilder();
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            is = new FileInputStream(filePath);
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                result.append(line).append('\n');
            }
        } catch (Exception e) {
            throw e;
        } finally {
            try {
                if (isr != null) {
                    isr.close();
                }
                if (is != null) {
                    is.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (Exception e) {
                throw e;
            }
        }

        return result.toString();
    }

    public static String buildClientInfo() {
        // ConcurrentHashMap rejects null values, so the version name and app name must be
        // non-null. Key order in the JSON follows the map's iteration order, not insertion order.
        ConcurrentHashMap<String, Object> clientInfo = new ConcurrentHashMap<>();
        clientInfo.put("version", DeviceInfo.getAppVersionName(MinebexApp.getApplication()));
        clientInfo.put("platform", "Android");
        clientInfo.put("app_name", MinebexConfig.appName);
        return GsonUtils.toJson3(clientInfo);
    }
}
