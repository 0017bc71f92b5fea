package com.taobao.weex.adapter;

/**
 * Interface of log module.
 */
public interface IWXLogAdapter {

    String LEVEL_INFO = "info";
    String LEVEL_WARN = "warn";
    String LEVEL_ERROR = "error";

    /**
     * Log
     *
     * @param level   log level <b>info,warn,error</b>
     * @param tag     identify the sender of this message
     * @param message message
     */
    void log(String level, String tag, String message);

}
