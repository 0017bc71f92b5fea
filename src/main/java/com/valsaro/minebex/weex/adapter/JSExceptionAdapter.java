/*
 * Reports Weex JS exceptions to WeexAnalyser with the instance id, the exception's string form and
 * its error code. A null exception is ignored, and a missing code is replaced with the fixed
 * string "-2013".
 */
package com.valsaro.minebex.weex.adapter;

import com.valsaro.minebex.weex.utils.WeexAnalyser;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.common.WXJSExceptionInfo;

/**
 * Weex JS Exception
 */

public class JSExceptionAdapter implements IWXJSExceptionAdapter {

    @Override
    public void onJSException(WXJSExceptionInfo e) {
        if (e == null) {
            return;
        }
        String msg = e.toString();
        WeexAnalyser.collectException(e.getInstanceId(), msg, e.getErrCode() != null ? e
                .getErrCode().getErrorCode() : "-2013");
    }
}
