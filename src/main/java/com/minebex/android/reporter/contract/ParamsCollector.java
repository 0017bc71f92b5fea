package com.minebex.android.reporter.contract;

import java.util.Map;

/**
 * 采集器，负责采集和解析通用信息
 */
public interface ParamsCollector {
    /**
     * 收集通用参数
     *
     * @param params
     */
    void collect(Map<String, Object> params);
}
