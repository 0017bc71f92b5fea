/*
 * Carries the OSS upload target and temporary credentials used by AliyunUploader. Each field is
 * tied to the snake_case JSON key in its @SerializedName and marked @Expose for Gson. The uploader
 * signs with the key id, secret, token, bucket and save key, and after success it reads mFile and
 * mUri.
 */
package com.valsaro.minebex.utils.imgupload.aliyun;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class AliyunParam extends MineBexBaseModel {
    @Expose
    @SerializedName("uri")
    public String mUri;
    @Expose
    @SerializedName("bucket")
    public String mBucket;
    @Expose
    @SerializedName("upload_url")
    public String uploadUrl = "oss-cn-hangzhou.aliyuncs.com";
    @Expose
    @SerializedName("status_code")
    public String mStatusCode;
    @Expose
    @SerializedName("access_key_id")
    public String mAccessKeyId;
    @Expose
    @SerializedName("access_key_secret")
    public String mAccessKeySecret;
    @Expose
    @SerializedName("expiration")
    public String mExpiration;
    @Expose
    @SerializedName("security_token")
    public String mSecurityToken;
    @Expose
    @SerializedName("save_key")
    public String mSaveKey;
    @Expose
    @SerializedName("file")
    public String mFile;

    /**
     * uploadUrl is left out of this string.
     */
    @Override
    public String toString() {
        // secret and token are masked, this string ends up in logs
        return "AliyunParam{" +
                "mUri='" + mUri + '\'' +
                ", mBucket='" + mBucket + '\'' +
                ", mStatusCode='" + mStatusCode + '\'' +
                ", mAccessKeyId='" + mAccessKeyId + '\'' +
                ", mAccessKeySecret='***'" +
                ", mExpiration='" + mExpiration + '\'' +
                ", mSecurityToken='***'" +
                ", mSaveKey='" + mSaveKey + '\'' +
                ", mFile='" + mFile + '\'' +
                '}';
    }
}
