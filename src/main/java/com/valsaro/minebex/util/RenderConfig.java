package com.valsaro.minebex.util;

import org.json.JSONObject;

/**
 * 渲染的业务配置
 *
 */
public final class RenderConfig {
    public String label;
    /** The template's script the snapshot is rendered from. */
    public String url;
    /** Render again even when a cached snapshot exists. */
    public boolean visible;
    //业务参数
    public JSONObject json;

    public boolean useInnerImageLoader;

    /**
     * Starting offset, zero unless the caller sets it.
     */
    public int offset = 0;
    public int retryCount;

    //渲染质量
    public int quality = 70;


    // 页面跨端模块渲染
    /** 是否跨端渲染 */
    public boolean enabled;
    public Long timestamp;        // 时间戳
    public String pageId;           // 跨端页面唯一标识
    public int timeout;       // 跨端渲染超时时间



    //设置默认超时时间
    public final boolean applyDefaults() {
        // Always overwrites any earlier timeout with 300, so the return value is always true.
        this.timeout = 300;
        return this.timeout != 0;
    }

    /**
     * Returns an empty string rather than null when no business params were set, so callers can
     * concatenate without a null check.
     */
    public final String toJsonString() {
        if (json != null) {
            return json.toString();
        } else {
            return "";
        }
    }
}
