/*
 * Lets an H5 page pick an image through the host's file chooser and uploads it, answering with the
 * upload result or a failure message. The chosen Uri is turned into a local path. basedir then
 * chooses between uploadHybridImage and uploadImageOfType, which takes basedir as an argument.
 * Replies go through the mCallback field, which each doAction replaces, so a chooser result
 * answers the callback of the most recent request.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.interfaces.WebViewHost;
import com.valsaro.beishop.bdbase.utils.ImageUploader;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * H5上传图片
 */
public class HybridActionUploadImage implements HybridAction {
    /**
     * Overwritten on every call; the upload callbacks read it when they reply rather than
     * capturing cb.
     */
    HybridCallback mCallback;

    public void doAction(final JSONObject jsonObject, WebView webView, final Context context, final HybridCallback cb) {
        mCallback = cb;
        final String basedir = jsonObject.optString("basedir");
        ((WebViewHost) context).openFileChooser(new ValueCallback() {
            public void onReceiveValue(Object value) {
                Uri uri = (Uri) value;
                // A null Uri gets no reply at all.
                if (uri != null) {
                    String path = uri.toString().replace("file://", "");
                    try {
                        String decoded = URLDecoder.decode(path, "utf-8");
                        path = decoded;
                    } catch (Exception e) {
                    }
                    if (TextUtils.isEmpty(basedir)) {
                        ImageUploader.uploadHybridImage(path, new ImageUploader.ImageUploadCallback() {
                            public void onUploadSuccess(String localPath, String result) {
                                mCallback.actionDidFinish(null, result);
                            }

                            public void showMessage(String message) {
                                // The failure text is sent as data alongside the generic failure
                                // error.
                                mCallback.actionDidFinish(HybridActionError.getFailedError(), message);
                            }
                        });
                        return;
                    } else {
                        ImageUploader.uploadImageOfType(path, new ImageUploader.ImageUploadCallback() {
                            public void onUploadSuccess(String localPath, String result) {
                                mCallback.actionDidFinish(null, result);
                            }

                            public void showMessage(String message) {
                                mCallback.actionDidFinish(HybridActionError.getFailedError(), message);
                            }
                        }, basedir);
                    }
                }
            }
        });
    }
}
