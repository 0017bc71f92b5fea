/*
 * Builds the URL for fetching banner ads of the chosen slot types. It adds a user tag chosen from
 * the session state, plus client info. The response is parsed as NewAdsModel.
 */
package com.valsaro.minebex.utils;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.ad.UserTagManager;
import com.valsaro.minebex.net.BaseApiRequest;

import java.util.ArrayList;
import java.util.List;

public class GetNewAdsRequest extends BaseApiRequest<NewAdsModel> {

    public List<Integer> adTypeIds = new ArrayList<>();

    public GetNewAdsRequest() {
        setApiType(1);
    }

    public final GetNewAdsRequest withAdsType(AdsNewManager.AdsType type) {
        adTypeIds.add(type.getId());
        return this;
    }

    @Override
    public String getRestUrl() {
        StringBuilder sbAdsId = new StringBuilder();
        // Each id gets an underscore prefix: types 8 and 9 give "_8_9", and no types give an empty
        // ad_id.
        if (!adTypeIds.isEmpty()) {
            int size = adTypeIds.size();
            for (int i = 0; i < size; i++) {
                sbAdsId.append("_");
                sbAdsId.append(adTypeIds.get(i));
            }
        }
        int history_login = PreferenceUtils.getIntOrDefault(MinebexApp.getApplication(), "history_login", 0);
        int user_tag = 0;
        // With a session, the tag comes from UserTagManager; otherwise the two largest int values
        // mark the two logged-out cases.
        if (AccountManager.hasSession()) {
            user_tag = UserTagManager.getInstance().getUserTag();
        } else {
            if (history_login == 0) {
                user_tag = 2147483646;//未登录且没有登录记录
            } else {
                user_tag = 2147483647;//未登录但有登录记录
            }
        }
        String furl = "http://dsapi.shop.example";
        String url = String.format("%s/ads/app.html?ad_id=%s&user_tag=%d&client_info=%s", furl, sbAdsId.toString(),
                user_tag, DeviceInfo.buildClientInfo(false));
        return url;
    }
}
