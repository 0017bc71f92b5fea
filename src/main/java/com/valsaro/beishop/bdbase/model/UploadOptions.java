package com.valsaro.beishop.bdbase.model;

import com.valsaro.minebex.utils.imgupload.UploadInfo;

/**
 * UploadInfo plus an enabled switch.
 */
public final class UploadOptions extends UploadInfo {

    public boolean enabled;

}
