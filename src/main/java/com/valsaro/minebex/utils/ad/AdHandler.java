package com.valsaro.minebex.utils.ad;

import android.content.Context;

import com.valsaro.minebex.ad.Ads;

/**
 * <p> Ad 跳转处理类 </p>
 */
public abstract class AdHandler {

    /**
     * 处理广告跳转逻辑
     *
     * @param ad 广告数据
     * @param context 启动页面的 Context
     */
    public abstract void handle(Ads ad, Context context);
}
