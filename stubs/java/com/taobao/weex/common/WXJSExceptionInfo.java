// Stand-in for the Weex SDK (not served): a JS exception of a page (no JS runs here, so none is raised).
package com.taobao.weex.common;

public class WXJSExceptionInfo {
    private WXErrorCode mErrCode;
    private String mInstanceId;

    public WXErrorCode getErrCode() {
        return mErrCode;
    }

    public String getInstanceId() {
        return mInstanceId;
    }
}
