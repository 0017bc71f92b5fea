/*
 * Lets a page pick an image through the host's file chooser, uploads it with ImageUploader, and
 * replies with the uploaded URL and the file's MD5. The callback and host are kept in fields
 * because the chooser and the upload answer later through their own callbacks. The MD5 is computed
 * before the upload and read back when the upload succeeds. The context must implement
 * WebViewHost.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.interfaces.WebViewHost;
import com.valsaro.beishop.bdbase.utils.ImageUploader;
import com.valsaro.im.xmppsdk.util.IMUtils;

import java.io.File;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridActionIMUploadImage implements HybridAction {
    /**
     * Stays empty when hashing fails, so a success reply can carry an empty md5.
     */
    String md5 ="";
    HybridCallback mCallback;
    WebViewHost mActivity;

    @Override
    public void doAction(JSONObject param, WebView mWebView, final Context context, HybridCallback cb) {

        this.mCallback  = cb;
        mActivity = (WebViewHost) context;
        mActivity.openFileChooser(new ValueCallback(){

            @Override
            public void onReceiveValue(Object o) {
                Uri localUri;
                localUri = (Uri)o;
                // A null Uri ends the flow here, with no upload started.
                if (localUri != null) {
                        String chosenImagePath = localUri.toString().replace("file://", "");
                        try {
                            chosenImagePath = URLDecoder.decode(chosenImagePath, "utf-8");//解码成Utf-8格式，获取真实的图片路径
                        } catch (Exception ignore) {
                            //解码失败时沿用原路径
                        }
                    try {
                        md5 = IMUtils.getMd5ByFile(new File(chosenImagePath));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // The loading indicator is shown before the upload and dismissed in both
                    // upload outcomes.
                    mActivity.showLoading("上传中...");
                    new ImageUploader(context, new ImageUploader.ImageUploadCallback() {

                        @Override
                        public void onUploadSuccess(String localPath, String url) {
                            mCallback.actionDidFinish(null,generateResult(url,md5));
                            mActivity.dismissLoading();
                        }

                        @Override
                        public void showMessage(String localPath) {
                            // On failure the local path is sent as data alongside the failed
                            // error.
                            mCallback.actionDidFinish(HybridActionError.getFailedError(),localPath);
                            mActivity.dismissLoading();
                        }
                    }).uploadImage(chosenImagePath);
                }
            }
        });
    }

    /**
     * Builds the success payload under the url and md5 keys.
     */
    final JSONObject generateResult(String url,String md5) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("url", url);
            jsonObject.put("md5", md5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
