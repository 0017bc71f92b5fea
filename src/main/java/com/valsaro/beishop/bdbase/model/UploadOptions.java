package com.valsaro.beishop.bdbase.model;

import com.valsaro.minebex.utils.imgupload.UploadInfo;

/**
 * UploadInfo plus an enabled switch; path holds the upload type, filePath the local image (a
 * content Uri when isUri), and isPost asks for the larger post size.
 */
public final class UploadOptions extends UploadInfo {

    public boolean enabled;

    public String filePath;

    public boolean isUri;

    public boolean isPost;

}
