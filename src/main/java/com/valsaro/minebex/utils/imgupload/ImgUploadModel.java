/*
 * Gson-mapped model of an image upload configuration: a default value plus three string lists
 * keyed by the oss, cos and uss names.
 */
package com.valsaro.minebex.utils.imgupload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ImgUploadModel extends MineBexBaseModel {
    public static final String OSS = "oss";
    public static final String COS = "cos";
    public static final String USS = "uss";

    @SerializedName("default")
    public String mDefault;
    @Expose
    @SerializedName(OSS)
    public List<String> mOssList;
    @Expose
    @SerializedName(COS)
    public List<String> mCosList;
    @Expose
    @SerializedName(USS)
    public List<String> mUssList;
}
