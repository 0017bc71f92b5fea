/*
 * Uploads one local file to Aliyun OSS with a single signed HTTP PUT, as an UploadTask. prepare
 * fetches the upload parameters through GetAliyunParamRequest. upload casts its Object argument to
 * AliyunParam, signs the request with OssSigner and reports whether the response succeeded.
 * onSuccess reads the same parameter type from result to set remoteUrl and remoteKey, and failed
 * uploads are logged with the URL and the masked parameters.
 */
package com.valsaro.minebex.utils.imgupload.aliyun;

import android.content.Context;
import android.text.TextUtils;

import com.minebex.log.MinebexLogger;
import com.valsaro.minebex.model.net.request.GetAliyunParamRequest;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.ImageUploader;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.imgupload.UploadTask;
import com.valsaro.minebex.utils.imgupload.aliyun.auth.OssSigner;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.Response;

public final class AliyunUploader extends UploadTask {

    @Override
    public boolean upload(String url, Object uploadParam) throws Exception {

        // A null param or an empty path returns false before any file or network work; a non-null
        // param of another type throws ClassCastException on this cast.
        AliyunParam param = (AliyunParam) uploadParam;
        if (param == null || (TextUtils.isEmpty(url))) {
            return false;
        }
        File file = new File(url);
        if (!file.exists()) {
            return false;
        }
        Response response = null;
        String isIcon = null;
        String contentType = "image/jpeg";//内容类型
        // The suffix test is case-sensitive: "clip.mp4" is sent as video/mpeg4, but "clip.MP4",
        // like any other suffix, goes as image/jpeg. The same type is both signed and sent as
        // Content-Type, so the two agree.
        if (url.endsWith(".mp4")) {
            contentType = "video/mpeg4";
        } else if (url.endsWith(".txt")) {
            contentType = "text/plain";
        }
        // One date string feeds both the signature and the Date header; reading the clock twice
        // could let them differ across a second boundary.
        String date = TimeUtils.getGmtDate();
        String urlContext = param.mSaveKey;
        String uploadDoms = param.uploadUrl;

        // With the default host and a save key of "a/b.jpg", this gives
        // "https://oss-cn-hangzhou.aliyuncs.com/a/b.jpg".
        String finalUrl = "https://" + uploadDoms + "/" + urlContext;
        String token = param.mSecurityToken;
        String keyId = param.mAccessKeyId;
        String keysecret = param.mAccessKeySecret;
        String bucket = param.mBucket;
        // isIcon is never assigned, so it always reaches the signer as null.
        String cth = OssSigner.buildStringToSign(contentType, date, token, "oss", bucket, urlContext, isIcon);
        String signature = OssSigner.sign(keyId, keysecret, cth);

        NetRequest request = new NetRequest();
        request.type(NetRequest.RequestType.PUT)
               .file(file)
               .contentType(MediaType.parse(contentType))
               .addHeader("Date", date)
               .addHeader("x-oss-security-token", token)
               .addHeader("Authorization", signature)
               .addHeader("x-oss-meta-upload-service", "oss")
               .url(finalUrl);
        response = NetClient.executeNoTls(request);


        // A null response and a non-2xx status both count as failure.
        boolean isSuccess = (response != null) && response.isSuccessful();
        // The status is read before closing, so closing only releases the body.
        if (response != null && response.body() != null) {
            response.close();
        }
        if (!isSuccess) {
            String reach = response == null ? "null" : response.toString();
            String requestInfo = "url:" + finalUrl + " ; param:" + param.toString();
            MinebexLogger.getLogger("ImageUploadInfo").d("ImageUploadInfo : oss : request -> " + requestInfo + " : response -> " + reach);
        }
        return isSuccess;
    }

    /**
     * The constructors only forward to UploadTask.
     */
    public AliyunUploader(String filePath, int widthThreshold, int heightThreshold, String type, String folder, ImageUploader.UploadListener listener) {
        super(filePath, widthThreshold, heightThreshold, type, folder, listener);
    }

    public AliyunUploader(Context context, String filePath, int widthThreshold, int heightThreshold, String type, String folder, ImageUploader.UploadListener listener) {
        super(context, filePath, widthThreshold, heightThreshold, type, folder, listener);
    }

    public AliyunUploader(String filePath, int widthThreshold, int heightThreshold, String type, String folder, int index, ImageUploader.UploadCallback callback) {
        super(filePath, widthThreshold, heightThreshold, type, folder, index, callback);
    }

    @Override
    public void onSuccess() {
        // A null result throws NullPointerException, and a result of any other type throws
        // ClassCastException.
        remoteUrl = ((AliyunParam) result).mFile;
        remoteKey = ((AliyunParam) result).mUri;
    }

    @Override
    public Object prepare() {
        GetAliyunParamRequest request = new GetAliyunParamRequest();
        // Whatever execute returns is handed back unchanged; nothing here checks that it is an
        // AliyunParam.
        request.setUpsign(filePath, maxWidth, maxHeight, folder);
        return request.execute();
    }

}
