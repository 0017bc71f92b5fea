/*
 * Callback payload for one ad id: either items with the dataKey they came from (null for plain
 * lists), or for grouped results dataMap with items left null.
 */
package com.valsaro.android.ads;

import java.util.List;
import java.util.Map;

public class AdsResult<T> {

    public List<T> items;
    public Map<String, List<T>> dataMap;
    public int adId;
    public String dataKey;

    public AdsResult(int adId, List<T> items, String dataKey) {
        this(adId, items, dataKey, null);
    }

    public AdsResult(int adId, List<T> items, String dataKey, Map<String, List<T>> dataMap) {
        this.adId = adId;
        this.items = items;
        this.dataKey = dataKey;
        this.dataMap = dataMap;
    }

}
