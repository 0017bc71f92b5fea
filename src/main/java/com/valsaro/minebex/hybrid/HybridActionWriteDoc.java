/*
 * Writes page-supplied text to a named file through DocFileHelper. The filename must be a single
 * plain name and the content must be non-empty; each failed check ends with an invalid-param error
 * naming the key. Success is reported after the write call returns.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.file.DocFileHelper;

import java.io.File;

import org.json.JSONObject;

/**
 * S 写入doc文件
 * 参数：
 * filename:文件名
 * content:文件内容
 */
public class HybridActionWriteDoc implements HybridAction {


    @Override
    public void doAction(JSONObject data, WebView webView, Context context, HybridCallback callback) {
        String filename = data.optString("filename");
        if (TextUtils.isEmpty(filename) || !isPlainFileName(filename)) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("filename"), null);
            return;
        }

        String content = data.optString("content");
        if (TextUtils.isEmpty(content)) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("content"), null);
            return;
        }

        DocFileHelper.write(context, filename, content);

        callback.actionDidFinish(null, null);
    }

    /**
     * Rejects "." and "..", names containing '/' or the platform separator, and any name that
     * File.getName would change. For example, "a/b.doc" gives false and "notes.doc" gives true.
     */
    private static boolean isPlainFileName(String filename) {
        if (".".equals(filename) || "..".equals(filename)) {
            return false;
        }
        return filename.indexOf('/') < 0 && filename.indexOf(File.separatorChar) < 0
                && new File(filename).getName().equals(filename);
    }
}
