/*
 * Describes one downloadable package for Gson: its download URL, version, request URL and
 * request-to-file map.
 */
package com.valsaro.minebex.module.hybird;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.Map;

public class DownLoadDataModel extends MineBexBaseModel {

    /**
     * No field here carries Expose, so a Gson instance that excludes unexposed fields skips them
     * all.
     */
    @SerializedName("download_url")
    public String mDownloadUrl;
    @SerializedName("version")
    public String mVersion;
    /**
     * 请求url与文件的映射关系
     */
    @SerializedName("files_map")
    public Map<String, String> mFilesMap;

    @SerializedName("request_url")
    public String mRequestUrl;

}
