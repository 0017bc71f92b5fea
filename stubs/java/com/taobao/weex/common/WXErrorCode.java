// Stand-in for the Weex SDK (not served): an error code.
package com.taobao.weex.common;

public class WXErrorCode {
    private String mErrorCode;

    public String getErrorCode() {
        return mErrorCode;
    }
}
