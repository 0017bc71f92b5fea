/*
 * Mutable, chainable description of one ad lookup that submit hands to the AdsFetcher singleton.
 */
package com.valsaro.android.ads;

import android.text.TextUtils;

public class AdsRequest {
    public int adId;
    public String dataKey;
    public String fallbackKey;
    /**
     * When set, AdsFetcher skips saving network data and fallback data for this request.
     */
    public boolean localOnly = false;
    public boolean checkExpiry = false;
    boolean groupedResponse = false;

    public AdsRequest setAdId(int id) {
        adId = id;
        return this;
    }

    public AdsRequest setDataKey(String key) {
        dataKey = key;
        return this;
    }

    public AdsRequest setFallbackKey(String key) {
        fallbackKey = key;
        return this;
    }

    public AdsRequest setLocalOnly() {
        localOnly = true;
        return this;
    }

    /**
     * Picks the parse shape: true expects a JSON object of key-to-array entries, false a plain
     * JSON array.
     */
    public final boolean isRequestable() {
        if (groupedResponse || !TextUtils.isEmpty(dataKey)) {
            return true;
        }
        return false;
    }

    public final void submit() {
        AdsFetcher.getInstance().fetchAsync(this);
    }
}
