/*
 * Extends the ad request with fluent setters that return the builder itself, so calls can be
 * chained after the factory creates it. setType and setTag forward to the ad id and fallback key
 * setters, and build only marks the request local-only.
 */
package com.valsaro.minebex.ad;

import com.valsaro.android.ads.AdsRequest;

public final class AdsRequestBuilder extends AdsRequest {

    public final AdsRequestBuilder setType(int type) {
        super.setAdId(type);
        return this;
    }

    public final AdsRequestBuilder setTag(String tag) {
        super.setFallbackKey(tag);
        return this;
    }

    public final AdsRequestBuilder build() {
        super.setLocalOnly();
        return this;
    }

    /**
     * These overrides just call the base setter and return this, though the declared return type
     * stays the base request.
     */
    @Override
    public final AdsRequest setLocalOnly() {
        super.setLocalOnly();
        return this;
    }

    @Override
    public final AdsRequest setFallbackKey(String fallbackKey) {
        super.setFallbackKey(fallbackKey);
        return this;
    }

    @Override
    public final AdsRequest setDataKey(String dataKey) {
        super.setDataKey(dataKey);
        return this;
    }

    @Override
    public final AdsRequest setAdId(int type) {
        super.setAdId(type);
        return this;
    }
}
