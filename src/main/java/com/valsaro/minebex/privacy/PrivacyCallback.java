package com.valsaro.minebex.privacy;

/**
 * 隐私协议相关回调
 */
public interface PrivacyCallback {

    /**
     * Called when the privacy dialog is shown.
     */
    void onDialogShown();

    // SDK 初始化完成后回调这个方法
    void onAgreed();

    // 协议版本号
    String getPolicyVersion();

    // 是否是预览模式
    boolean isPreview();

    // 协议页面的默认标题（协议未配置标题时使用）
    String getDefaultTitle();
}
