/*
 * Lazily creates one shared manager that wraps the ads fetcher singleton and acts on its state: it
 * clears the fetcher's cache, resends its stored request parameters, and routes a JSON response
 * into it. parseAds walks each top-level key of the response and maps it back to an ad type
 * through the fetcher's registered type keys. It then parses the value and posts either the result
 * or an empty marker for that type, and a successful parse also stamps that type's update time.
 * initialize sets the fetcher's helper creator before getInstance first builds the manager and
 * obtains the fetcher.
 */
package com.valsaro.minebex.ad;

import android.text.TextUtils;

import com.valsaro.android.ads.AdsFetcher;
import com.valsaro.android.ads.AdsHelperCreator;
import com.valsaro.android.ads.AdsRequestSender;
import com.valsaro.android.ads.EmptyAdsResult;

import java.util.Iterator;

import org.json.JSONObject;

public class AdsCacheManager {

    /**
     * Volatile is needed for double-checked locking, so another thread never sees a partly
     * constructed manager.
     */
    private volatile static AdsCacheManager instance;

    public static AdsCacheManager getInstance() {
        // The unlocked check skips locking once the manager exists; the second check inside the
        // lock stops two racing threads from each constructing one.
        if (instance == null) {
            synchronized (AdsCacheManager.class) {
                if (instance == null) {
                    instance = new AdsCacheManager();
                }
            }
        }
        return instance;
    }

    private AdsFetcher adsCache;

    private AdsCacheManager() {
        adsCache = AdsFetcher.getInstance();
    }

    public final void clearCache() {
        adsCache.cache.clear();
    }

    public final void reloadAds() {
        AdsFetcher fetcher = adsCache;
        try {
            // Failures are printed and swallowed, so callers get no signal that the resend failed.
            AdsRequestSender.send(fetcher.requestInfo.params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析返回的广告
     */
    public final void parseAds(String json) {
        AdsFetcher fetcher = adsCache;
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // 在已登记的广告类型中查找该 key 对应的位置
                int index = -1;
                // This is a linear scan over values because typeKeys is indexed by ad type while
                // the lookup goes from response key to type. A key that matches no registered
                // value leaves index at -1 and is skipped.
                for (int i = 0; i < fetcher.typeKeys.size(); i++) {
                    if (TextUtils.equals(fetcher.typeKeys.valueAt(i), key)) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    int type = fetcher.typeKeys.keyAt(index);
                    String value = object.optString(key);
                    // Missing or empty values are skipped, because optString yields an empty
                    // string for them, and no empty result is posted.
                    if (!TextUtils.isEmpty(value)) {
                        // The flag tells parse whether the value looks like a JSON object; for
                        // example "{...}" gives true and "[...]" gives false.
                        Object ads = fetcher.parse(value.startsWith("{"), value);
                        if (ads != null) {
                            fetcher.postAds(type, ads);
                            // The write happens under the map's own monitor, and only non-null
                            // parse results record a time.
                            synchronized (fetcher.updateTimes) {
                                fetcher.updateTimes.put(type, System.currentTimeMillis());
                            }
                        } else {
                            // A null parse still posts an empty result, so subscribers of that
                            // type receive something, but no update time is stamped.
                            fetcher.postAds(type, new EmptyAdsResult());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A JSON error stops processing at that key, and types handled before it keep what was
            // already posted.
            e.printStackTrace();
        }
    }

    /**
     * 预初始化
     */
    public static void initialize(AdsHelperCreator helperCreator) {
        AdsFetcher.setHelperCreator(helperCreator);
        AdsCacheManager.getInstance();
    }
}
