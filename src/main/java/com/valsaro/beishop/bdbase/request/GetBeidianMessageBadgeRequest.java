/*
 * Requests message badge data, parsed into BdMessageBadge. When a user with a non-zero uid is
 * present, the uid string is passed through SecurityUtils.desEncryptBase64 and sent as the skey
 * URL parameter. Otherwise the request goes out without skey.
 */
package com.valsaro.beishop.bdbase.request;

import android.text.TextUtils;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.beishop.bdbase.model.BdMessageBadge;

public class GetBeidianMessageBadgeRequest extends BaseApiRequest<BdMessageBadge> {

    public GetBeidianMessageBadgeRequest() {
        setApiMethod("beidian.user.badge.get");
        MinebexUserInfo userInfo = AccountManager.getUserInfo();
        if (userInfo != null && userInfo.mUId != 0) {
            String desKey = SecurityUtils.desEncryptBase64(String.valueOf(userInfo.mUId));
            // An empty result is dropped rather than sent as an empty skey.
            if (!TextUtils.isEmpty(desKey))
                mUrlParams.put("skey", desKey);
        }

    }

}
