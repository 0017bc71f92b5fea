package com.valsaro.minebex.rtlog;

import java.util.Map;

/**
 * 接口：监控上报。
 *
 */
public interface ReportSender {

    /**
     * 上传结果
     */
    boolean isEnabled();

    /**
     * 获取通用的参数
     */
    Map<String, String> getCommonParams();
}
