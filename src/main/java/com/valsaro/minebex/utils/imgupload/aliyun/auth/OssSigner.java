package com.valsaro.minebex.utils.imgupload.aliyun.auth;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * OSS request signature (header form): "OSS keyId:base64(HMAC-SHA1(secret, stringToSign))".
 */
public final class OssSigner {

    /**
     * PUT without Content-MD5; the x-oss headers sent (meta-upload-service, security-token) in
     * sorted order, then "/bucket/key" and an optional sub-resource.
     */
    public static String buildStringToSign(String contentType, String date, String securityToken, String uploadService,
                                           String bucket, String key, String subResource) {
        // The empty line after PUT stands for the empty Content-MD5. The x-oss headers must stay
        // in sorted order, so a new one goes into its sorted place.
        return "PUT\n\n" + contentType + "\n" + date + "\n"
                + "x-oss-meta-upload-service:" + uploadService + "\n"
                + "x-oss-security-token:" + securityToken + "\n"
                + "/" + bucket + "/" + key + (subResource != null ? "?" + subResource : "");
    }

    public static String sign(String accessKeyId, String accessKeySecret, String stringToSign) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(accessKeySecret.getBytes("UTF-8"), "HmacSHA1"));
            byte[] digest = mac.doFinal(stringToSign.getBytes("UTF-8"));
            // NO_WRAP keeps the header value on one line.
            return "OSS " + accessKeyId + ":" + Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            // A missing algorithm or charset becomes an unchecked failure.
            throw new IllegalStateException(e);
        }
    }
}
