/*
 * Carries the COS upload target and temporary credentials used by TxyunUploader. Each field is
 * tied to the snake_case JSON key in its @SerializedName and marked @Expose for Gson. The uploader
 * signs with the key id, secret, token and save key, and after success it reads mFile and mUri.
 */
package com.valsaro.minebex.utils.imgupload.txyun;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class TxyunParam extends MineBexBaseModel {

    @SerializedName("uri")
    @Expose
    public String mUri;
    @SerializedName("bucket")
    @Expose
    public String mBucket;
    @SerializedName("status_code")
    @Expose
    public String mStatusCode;
    @SerializedName("access_key_id")
    @Expose
    public String mAccessKeyId;
    @SerializedName("access_key_secret")
    @Expose
    public String mAccessKeySecret;
    @SerializedName("expiration")
    @Expose
    public String mExpiration;
    @SerializedName("security_token")
    @Expose
    public String mSecurityToken;
    @SerializedName("save_key")
    @Expose
    public String mSaveKey;
    @SerializedName("file")
    @Expose
    public String mFile;
    /**
     * Has no default and must be a full URL with a scheme, because TxyunUploader takes the Host
     * header from it and appends "/" plus the save key.
     */
    @SerializedName("upload_url")
    @Expose
    public String uploadUrl;

    /**
     * uploadUrl is left out of this string.
     */
    @Override
    public String toString() {
        // secret and token are masked, this string ends up in logs
        return "TxyunParam{" +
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
