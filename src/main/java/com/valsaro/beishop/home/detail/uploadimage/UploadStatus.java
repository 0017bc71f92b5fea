/*
 * Upload states of an image, which ImageInfo parcels by constant name.
 */
package com.valsaro.beishop.home.detail.uploadimage;

public enum UploadStatus {
    /**
     * 隐藏
     */
    Hidden,
    /**
     * 就绪
     */
    Ready,
    /**
     * 上传中
     */
    Uploading,
    /**
     * 已上传
     */
    Done,
    OnlyDone
}
