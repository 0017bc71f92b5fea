/*
 * Plain holder for an upload file's path, its name and whether it was compressed.
 */
package com.valsaro.minebex.utils.imgupload;

/**
 * 上传文件名和路径信息
 */
public class UploadInfo {
    public String path;

    public String name;

    public boolean isCompressed;
}
