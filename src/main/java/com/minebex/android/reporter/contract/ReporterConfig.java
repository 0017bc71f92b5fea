package com.minebex.android.reporter.contract;

/**
 * 埋点配置项
 */
public interface ReporterConfig {

    /**
     * 指明此模块是否立即发送埋点
     *
     * @return
     */
    boolean isEnabled();

    /**
     * 取得名称
     *
     * @return
     */
    String getName();

    /**
     * 取出最大的数量
     *
     * @return
     */
    int getLimit();

    /**
     * 批量发送的数量
     *
     * @return
     */
    int getBatchSize();

    /**
     * 检查返回数据是否成功发送
     *
     * @param result
     * @return
     */
    int getInt(String result);
}
