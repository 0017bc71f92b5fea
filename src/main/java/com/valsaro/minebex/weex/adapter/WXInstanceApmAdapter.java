package com.valsaro.minebex.weex.adapter;

import com.taobao.weex.performance.IWXApmMonitorAdapter;

/**
 * Performance monitor of one Weex page.
 */
public class WXInstanceApmAdapter implements IWXApmMonitorAdapter {
}
