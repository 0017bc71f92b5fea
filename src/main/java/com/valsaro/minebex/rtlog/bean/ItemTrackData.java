/*
 * Holds a single RtLogConf under the public field rtlog_conf.
 */
package com.valsaro.minebex.rtlog.bean;

/**
 * 接口里存储rtlog配置的数据类
 */

public class ItemTrackData {
    public RtLogConf rtlog_conf;
}
