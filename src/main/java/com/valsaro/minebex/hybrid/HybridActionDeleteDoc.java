/*
 * Deletes a named document through DocFileHelper at a web page's request. A bad name gets an
 * invalid-parameter error; otherwise the reply carries no error and no result.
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
 * 删除指定文件名的文档
 **/
public class HybridActionDeleteDoc implements HybridAction {
    @Override
    public void doAction(JSONObject request, WebView webView, Context context, HybridCallback callback) {
        String fileName = request.optString("filename");
        if (TextUtils.isEmpty(fileName) || !isPlainFileName(fileName)) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("filename"), null);
            return;
        }

        DocFileHelper.delete(context, fileName);
        callback.actionDidFinish(null, null);
    }

    /**
     * Accepts only a bare name. "." and ".." are rejected, as is any name whose last path
     * component differs from the whole, such as "a/b.pdf", where getName gives "b.pdf".
     */
    private static boolean isPlainFileName(String name) {
        return !".".equals(name) && !"..".equals(name) && name.equals(new File(name).getName());
    }
}
