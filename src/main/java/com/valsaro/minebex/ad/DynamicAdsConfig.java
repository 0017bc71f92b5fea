/*
 * Holds a dynamic ad URL and reports the dynamic ad flag as on only when that URL is neither null
 * nor empty.
 */
package com.valsaro.minebex.ad;

import android.text.TextUtils;

import com.valsaro.minebex.model.MineBexBaseModel;

@Deprecated
public class DynamicAdsConfig extends MineBexBaseModel {
    public String dynamic_ad_url;

    /**
     * 动态配置下载的广告是否可用
     */
    public boolean isDynamicAdFlagOn() {
        if (TextUtils.isEmpty(dynamic_ad_url)) {
            return false;
        } else {
            return true;
        }
    }
}
