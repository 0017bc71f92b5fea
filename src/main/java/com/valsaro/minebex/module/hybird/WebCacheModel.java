/*
 * Reads a version and a list of download packages from JSON through Gson.
 */
package com.valsaro.minebex.module.hybird;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class WebCacheModel extends MineBexBaseModel {
    @SerializedName("version")
    public String mVersion;

    /**
     * Packages keep the JSON array order; a missing key leaves the list null.
     */
    @SerializedName("download_packages")
    public List<DownLoadDataModel> mDownloadPackList;
}
