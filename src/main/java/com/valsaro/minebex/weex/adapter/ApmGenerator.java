/*
 * Gives Weex an APM monitor by creating a new WXInstanceApmAdapter on every call, whatever the
 * string argument is.
 */
package com.valsaro.minebex.weex.adapter;

import com.taobao.weex.performance.IApmGenerator;
import com.taobao.weex.performance.IWXApmMonitorAdapter;

public class ApmGenerator implements IApmGenerator {

    @Override
    public IWXApmMonitorAdapter generateApmInstance(String s) {
        return new WXInstanceApmAdapter();
    }

}
