/*
 * Declares a factory that builds an UploadTask from the given upload parameters.
 */
package com.valsaro.minebex.utils.imgupload;

import com.valsaro.minebex.utils.imgupload.upyun.UploadParams;

public interface UploadTaskFactory {
    /**
     * 创建Upload任务
     * @param params 上传参数
     */
    UploadTask createTask(UploadParams params);
}
