/*
 * Holds an on/off flag and an array of RtLogInfo tracking entries.
 */
package com.valsaro.minebex.rtlog.bean;

public class RtLogConf {
    public boolean is_rtlog;
    public RtLogInfo[] rtlog_info;
}
