package com.valsaro.beishop.bdbase.sharenew.callback;

import android.app.Activity;

import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;

/**
 * 分享结果监听器
 */
public interface ShareActionListener {

    /**
     * 分享开始
     */
    void onShareStart(Activity activity, SharePlatform sharePlatform);

    /**
     * 分享完成
     */
    void onShareComplete(Activity activity, SharePlatform sharePlatform);

    /**
     * 分享失败
     */
    void onShareError(Activity activity, SharePlatform sharePlatform);

    /**
     * 分享取消
     */
    void onShareCancel(Activity activity, SharePlatform sharePlatform);

}
