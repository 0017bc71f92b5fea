package com.valsaro.minebex.ad;

/**
 * 广告请求生成器
 */
public final class AdsRequestFactory {

    /**
     * 广告请求生成器
     *
     * @param type 广告类型
     * @return 请求构造器
     */
    public static AdsRequestBuilder createRequest(int type) {
        // Only the type is set; tag and local-only stay for the caller to chain.
        return new AdsRequestBuilder().setType(type);
    }
}
