/*
 * Holds the share app ids and debug flag in one process-wide instance built from a ConfigBuilder.
 * Callers fill the builder's public fields, pass it to init, then read values through getInstance,
 * which throws until init has run.
 */
package com.minebex.common.share.util;

import android.text.TextUtils;

/**
 * 分享配置
 */
public final class ShareConfig {
    /* 注意：非初始化状态时，instance值为 null */
    private static ShareConfig instance;
    public final String wxAppId;
    private final String qqAppId;
    public final boolean debugEnabled;
    /* 存储权限提示，如果需要变更提示文本可赋值此字段 */
    public static String storagePermissionTip = "建议您开启存储权限，以便上传或存储照片及视频。";

    /**
     * Each call replaces the previous instance outright; earlier values are not merged.
     */
    public static void init(ConfigBuilder builder) {
        instance = new ShareConfig(builder);
    }

    /**
     * Throws NullPointerException rather than returning null, so any share path that reads wxAppId
     * fails at once if init was skipped.
     */
    public static ShareConfig getInstance() {
        if (instance == null) {
            throw new NullPointerException("ShareConfig was not initialized!");
        }
        return instance;
    }

    private ShareConfig(ConfigBuilder builder) {
        TextUtils.isEmpty(builder.appKey);
        // Empty or null builder ids fall back to fixed default strings, so these fields are never
        // null.
        qqAppId = TextUtils.isEmpty(builder.qqAppIdValue)
                ? "YOUR_QQ_APP_ID" : builder.qqAppIdValue;
        wxAppId = TextUtils.isEmpty(builder.wxAppIdValue)
                ? "YOUR_WX_APP_ID" : builder.wxAppIdValue;
        TextUtils.isEmpty(builder.appName);
        debugEnabled = builder.debugMode;
    }

    public final String getWxAppId() {
        return wxAppId;
    }

    /**
     * 获取构建器
     *
     * @return ConfigBuilder
     */
    public static ConfigBuilder builder() {
        return new ConfigBuilder();
    }

    public static final class ConfigBuilder {

        public String appName;
        public String appKey;
        /* qqAppId值存入此字段 */
        public String qqAppIdValue;
        /* wxAppId值存入此字段 */
        public String wxAppIdValue;
        public boolean debugMode;

        private ConfigBuilder() {
            // 仅内部使用
        }
    }
}
