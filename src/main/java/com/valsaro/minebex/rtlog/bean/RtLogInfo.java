/*
 * Plain public-field record of three strings for one tracking entry.
 */
package com.valsaro.minebex.rtlog.bean;

public class RtLogInfo {
    public String event_name; // 监听事件名
    public String event_field; // 存放监测链接的字段名
    public String miaozhen; // 秒针编号
}
