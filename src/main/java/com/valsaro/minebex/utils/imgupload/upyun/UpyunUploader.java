/*
 * Upyun implementation of UploadTask. prepare requests signed upload parameters for the file
 * through GetUpyunParamRequest and returns them. upload expects such a UpyunParam as its result
 * argument and posts the local file with its policy and signature to the bucket's form endpoint.
 * onSuccess casts the inherited result field to UpyunParam, so that field must hold one, and
 * copies its file and uri into remoteUrl and remoteKey.
 */
package com.valsaro.minebex.utils.imgupload.upyun;

import android.content.Context;
import android.text.TextUtils;

import com.minebex.log.MinebexLogger;
import com.valsaro.minebex.model.UpyunParam;
import com.valsaro.minebex.model.net.request.GetUpyunParamRequest;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.ImageUploader;
import com.valsaro.minebex.utils.imgupload.UploadTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 又拍的上传工具类
 */
public final class UpyunUploader extends UploadTask {

    public UpyunUploader(String filePath, int width, int height, String cacheKey, String remoteUri,
                         ImageUploader.UploadListener callback) {
        super(filePath, width, height, cacheKey, remoteUri, callback);
    }

    public UpyunUploader(Context context, String filePath, int width, int height, String cacheKey,
                         String remoteUri, ImageUploader.UploadListener callback) {
        super(context, filePath, width, height, cacheKey, remoteUri, callback);
    }

    public UpyunUploader(String filePath, int width, int height, String cacheKey, String remoteUri,
                         int count, ImageUploader.UploadCallback callback) {
        super(filePath, width, height, cacheKey, remoteUri, count, callback);
    }

    /**
     * 上传文件到又拍云，失败时记录请求和响应
     */
    @Override
    public final boolean upload(String folder, Object result) throws Exception {
        // A result of any other type makes this cast throw; a null result passes the cast and
        // fails the check below.
        UpyunParam params = (UpyunParam) result;
        if (params == null || TextUtils.isEmpty(folder)) {
            return false;
        }
        // The folder argument is treated as the path of the local file to send, and a missing file
        // fails before any request.
        File file = new File(folder);
        if (!file.exists()) {
            return false;
        }
        // The scheme depends on ImageUploader.isUpyunHttpEnabled, and the bucket name becomes the
        // URL path with a trailing slash.
        String url = (ImageUploader.isUpyunHttpEnabled() ? "http://v0.api.upyun.com/" : "https://v0.api.upyun.com/") + params.bucket + "/";

        NetRequest request = new NetRequest();
        request.type(NetRequest.RequestType.UPLOAD).url(url);

        Map<String, Object> body = new HashMap<>();
        body.put("policy", params.policy);
        body.put("signature", params.sign);
        // The File object itself goes into the body; the UPLOAD request type is what sends it as
        // file content.
        body.put("file", file);
        request.body(body);

        boolean success = false;
        // A null response counts as failure.
        Response response = NetClient.execute4(request);
        if (response != null) {
            success = response.isSuccessful();
            if (response.body() != null) {
                // The response is closed only when it has a body, after its success flag has been
                // read.
                response.close();
            }
        }
        // Failures are logged with the URL and the parameters' toString, but only the response's
        // toString, not its body.
        if (!success) {
            String error = response == null ? "null": response.toString();
            String requestInfo = "url:"+url+" ; param:"+params.toString();
            MinebexLogger.getLogger("ImageUploadInfo").d("ImageUploadInfo : uss : request -> "+requestInfo+" : response -> "+error);
        }
        return success;
    }

    @Override
    public final void onSuccess() {
        remoteUrl = ((UpyunParam) result).file;
        remoteKey = ((UpyunParam) result).uri;
    }

    @Override
    public final Object prepare() {
        GetUpyunParamRequest paramRequest = new GetUpyunParamRequest();
        // maxWidth, maxHeight and folder come from the base task, so they must be set before
        // prepare runs.
        paramRequest.setUpsign(filePath, maxWidth, maxHeight, folder);
        return paramRequest.execute();
    }
}
