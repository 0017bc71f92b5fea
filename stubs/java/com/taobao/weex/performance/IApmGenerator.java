// Stand-in for the Weex SDK (not served): the factory of page performance monitors.
package com.taobao.weex.performance;

public interface IApmGenerator {
    IWXApmMonitorAdapter generateApmInstance(String type);
}
