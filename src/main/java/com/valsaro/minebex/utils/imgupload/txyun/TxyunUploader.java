/*
 * Uploads one local file to Tencent COS with a single HTTP PUT signed in the q-sign-algorithm
 * scheme, as an UploadTask. prepare fetches a TxyunParam through GetTxyunParamRequest. upload
 * builds a one-hour key time and derives a signing key from the secret. It then hashes a canonical
 * request made of the method, the path and the sorted lowercase headers, signs it, and sends those
 * same headers with the Authorization value. onSuccess copies mFile and mUri from result into
 * remoteUrl and remoteKey.
 */
package com.valsaro.minebex.utils.imgupload.txyun;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.minebex.log.MinebexLogger;
import com.valsaro.minebex.model.net.request.GetTxyunParamRequest;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.ImageUploader;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.imgupload.UploadTask;
import com.valsaro.minebex.utils.imgupload.txyun.auth.CryptoUtils;

import java.io.File;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.Response;

public final class TxyunUploader extends UploadTask {

    @Override
    public boolean upload(String url, Object uploadParam) throws Exception {
        TxyunParam param = (TxyunParam) uploadParam;
        // A null param or an empty path returns false; a param of another type has already thrown
        // ClassCastException on the cast above.
        if (param == null || TextUtils.isEmpty(url)) return false;
        File file = new File(url);
        if (!file.exists()) return false;
        Response response;
        String contentType = "image/jpeg";
        if (url.endsWith(".mp4")) {
            contentType = "video/mpeg4";
        } else if (url.endsWith(".txt")) {
            contentType = "text/plain";
        }
        // Only the host is taken from this parse, and it is null when uploadUrl lacks a scheme.
        Uri uri = Uri.parse(param.uploadUrl);
        String finalUrl = param.uploadUrl + "/" + param.mSaveKey;
        String token = param.mSecurityToken;
        // Device clock plus the server offset from TimeUtils; the key time and the Date header
        // both come from this one instant.
        long serverTimeMillis = System.currentTimeMillis() + TimeUtils.getServerTimeOffset();

        // key is valid from now until one hour later
        String keyTime = CryptoUtils.toSeconds(serverTimeMillis) + ";" + CryptoUtils.toSeconds(serverTimeMillis + HOUR_TO_MILLIS);
        String date = TimeUtils.formatGmtDate(new Date(serverTimeMillis));
        String keyId = param.mAccessKeyId;
        // Combines the secret with keyTime through hmacSha1Base64; the signature below is computed
        // with this result, not with the raw secret.
        String secretKey = hmacSha1Base64(param.mAccessKeySecret, keyTime);

        //HTTP Method
        String httpMethod = "put";
        //HTTP URI 路径部分
        String httpURI = "/" + param.mSaveKey;
        //HTTP 请求要求的 URIParameters,此处为空
        String httpParameters = "";
        // TreeMap sorts the keys, so both lists built below follow one order: Content-Length,
        // Content-MD5, Content-Type, Date, Host. Lowercasing keeps that order.
        Map<String, String> httpHeaderMap = new TreeMap<>();
        httpHeaderMap.put("Date", date);
        httpHeaderMap.put("Content-Type", contentType); //如果有 Content-Type,此处应包含 Content-Type 的值,否则应该为空
        httpHeaderMap.put("Content-Length", String.valueOf(file.length()));
        httpHeaderMap.put("Content-MD5", CryptoUtils.md5File(file));
        httpHeaderMap.put("Host", uri.getHost());

        StringBuilder headerListBuilder = new StringBuilder();
        StringBuilder httpHeadersBuilder = new StringBuilder();
        for (String header : httpHeaderMap.keySet()) {
            String value = httpHeaderMap.get(header);
            new StringBuilder("header:").append(header).append(":").append(value);
            // For a 1024-byte file the list becomes
            // "content-length;content-md5;content-type;date;host", and the header string starts
            // "content-length=1024&", with each value percent-encoded.
            headerListBuilder.append(header.toLowerCase()).append(";");
            httpHeadersBuilder.append(header.toLowerCase()).append("=").append(CryptoUtils.percentEncode(value))
                              .append("&");
        }
        // The map always holds five keys, so this check always passes and strips the trailing ";"
        // and "&".
        if (headerListBuilder.length() > 0) {
            headerListBuilder.deleteCharAt(headerListBuilder.length() - 1);
            httpHeadersBuilder.deleteCharAt(httpHeadersBuilder.length() - 1);
        }
        new StringBuilder("headerList:").append(headerListBuilder.toString());
        new StringBuilder("httpHeaders:").append(httpHeadersBuilder.toString());
        //HttpString
        StringBuilder httpStringBuilder = new StringBuilder();
        // Method, path, an empty parameter line and the header string, each ending in a newline,
        // e.g. "put\n/a/b.jpg\n\ncontent-length=1024&...\n".
        httpStringBuilder.append(httpMethod).append("\n").append(httpURI).append("\n").append(httpParameters)
                         .append("\n").append(httpHeadersBuilder.toString()).append("\n");
        new StringBuilder("httpString:").append(httpStringBuilder.toString());
        //StringToSign
        StringBuilder stringToSignBuilder = new StringBuilder();
        // Three newline-ended lines: the algorithm name, keyTime, and the hex SHA-1 of the request
        // string above.
        stringToSignBuilder.append("sha1").append("\n").append(keyTime).append("\n")
                           .append(CryptoUtils.toHexString(CryptoUtils.sha1(httpStringBuilder.toString()))).append(
                "\n");
        new StringBuilder("stringToSign:").append(stringToSignBuilder.toString());
        //Signature
        String signature = hmacSha1Base64(secretKey, stringToSignBuilder.toString());
        //Authorization
        StringBuilder authorizationBuilder = new StringBuilder();
        // Sign time and key time share one window. The header list names exactly the signed
        // headers, and the URL parameter list is empty to match the empty parameter line.
        authorizationBuilder.append("q-sign-algorithm=").append("sha1").append("&q-ak=").append(keyId)
                            .append("&q-sign-time=").append(keyTime)
                            .append("&q-key-time=").append(keyTime).append("&q-header-list=")
                            .append(headerListBuilder.toString())
                            .append("&q-url-param-list=").append("&q-signature=").append(signature);
        new StringBuilder("authorization:").append(authorizationBuilder);

        NetRequest request = new NetRequest();
        // Each header here must carry the value that was signed. The security token is added only
        // when non-empty and is not in the signed header list.
        request.type(NetRequest.RequestType.PUT)
               .file(file)
               .contentType(MediaType.parse(contentType))
               .addHeader("Date", date)
               .addHeader("Content-Type", contentType)
               .addHeader("Content-Length", String.valueOf(file.length()))
               .addHeader("Content-MD5", CryptoUtils.md5File(file))
               .addHeader("Host", uri.getHost())
               .addHeader("Authorization", authorizationBuilder.toString())
               .url(finalUrl);
        if (!TextUtils.isEmpty(token)) {
            request.addHeader("x-cos-security-token", token);
        }
        response = NetClient.executeNoTls(request);
        // A null response and a non-2xx status both mean failure.
        boolean isSuccess = response != null && response.isSuccessful();
        if (response != null && response.body() != null) {
            response.close();
        }
        if (!isSuccess) {
            String reach = response == null ? "null" : response.toString();
            String requestInfo = "url:" + finalUrl + " ; param:" + param.toString();
            MinebexLogger.getLogger("ImageUploadInfo").d("ImageUploadInfo : cos : request -> " + requestInfo + " : response -> " + reach);
        }
        return isSuccess;
    }

    /**
     * 60 * 60 * 1000 = 3,600,000 ms, small enough to compute in int before widening to long.
     */
    private static final long HOUR_TO_MILLIS = 60 * 60 * 1000;

    /**
     * Returns the CryptoUtils.encodeHex text of CryptoUtils.hmacSha1 over the two strings, or null
     * when hmacSha1 returns null. Callers pass the secret with keyTime, then the derived key with
     * the string to sign.
     */
    private static String hmacSha1Base64(String secretKey, String keyTime) {
        byte[] key = CryptoUtils.hmacSha1(keyTime, secretKey);
        if (key != null) {
            return new String(CryptoUtils.encodeHex(key));
        } else {
            return null;
        }
    }

    /**
     * The constructors only forward to UploadTask.
     */
    public TxyunUploader(String filePath, int widthThreshold, int heightThreshold, String type, String folder, ImageUploader.UploadListener listener) {
        super(filePath, widthThreshold, heightThreshold, type, folder, listener);
    }

    public TxyunUploader(Context context, String filePath, int widthThreshold, int heightThreshold, String type, String folder, ImageUploader.UploadListener listener) {
        super(context, filePath, widthThreshold, heightThreshold, type, folder, listener);
    }

    public TxyunUploader(String filePath, int widthThreshold, int heightThreshold, String type, String folder, int index, ImageUploader.UploadCallback callback) {
        super(filePath, widthThreshold, heightThreshold, type, folder, index, callback);
    }

    @Override
    public void onSuccess() {
        // A null result throws NullPointerException, and any other type throws ClassCastException.
        remoteUrl = ((TxyunParam) result).mFile;
        remoteKey = ((TxyunParam) result).mUri;
    }

    @Override
    public Object prepare() {
        GetTxyunParamRequest request = new GetTxyunParamRequest();
        request.setUpsign(filePath, maxWidth, maxHeight, folder);
        return request.execute();
    }

}
