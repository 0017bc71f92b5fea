// Stand-in for the Weex SDK (not served): a page performance monitor.
package com.taobao.weex.performance;

public interface IWXApmMonitorAdapter {
}
