/*
 * Starts a splash ad fetch. It first clears the ads_cache_success flag, then builds a request for
 * ad id 3 and attaches a SplashAdsResponseCallback bound to a new loader. The request is queued on
 * NetClient, and null is returned at once without waiting for the response.
 */
package com.valsaro.minebex.api;

import com.torvilia.obm.ads.ObmAdsRequest;
import com.torvilia.obm.splash.ads.SplashAdsLoader;
import com.torvilia.obm.splash.ads.SplashAdsLoader.SplashAdsResponseCallback;
import com.valsaro.minebex.AppHolder;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.PreferenceUtils;

/**
 * 闪屏广告功能，处理初始化以及网络请求
 */
public class SplashAdsModuleAction extends AbstractAction<Void> {
    @Override
    public Object action() {
        SplashAdsLoader loader = new SplashAdsLoader();
        PreferenceUtils.putBoolean(AppHolder.getContext(), "ads_cache_success", false);
        ObmAdsRequest request = new ObmAdsRequest();
        request.adIds.add(3);
        request.setRequestListener(new SplashAdsResponseCallback(loader));
        NetClient.enqueue2(request);
        return null;
    }
}
