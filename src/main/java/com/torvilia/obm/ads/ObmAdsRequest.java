package com.torvilia.obm.ads;

import android.net.Uri;
import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the ad slots in adIds in one call from the ads host; the result is the raw JSON, keyed
 * by slot name (e.g. "shemore_3s").
 */
public class ObmAdsRequest extends BaseApiRequest<String> {

    /**
     * Fill this before the request builds its url.
     */
    public List<Integer> adIds = new ArrayList<>();

    @Override
    protected String getUrl() {
        // Ids are joined by '_', so [3, 17] gives ad_id=3_17. An empty list sends an empty ad_id.
        return Uri.parse("http://dsapi.shop.example/ads/app.html").buildUpon()
                .appendQueryParameter("ad_id", TextUtils.join("_", adIds))
                .appendQueryParameter("client_info", DeviceInfo.buildClientInfo(false))
                .build().toString();
    }
}
