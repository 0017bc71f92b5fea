/*
 * Request for message badge data, parsed into BdMessageBadge. The constructor calls setSkey, so
 * the user id held at construction time is encrypted into the skey query parameter.
 */
package com.valsaro.minebex.model.net.request;

import android.text.TextUtils;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.beishop.bdbase.model.BdMessageBadge;

public class GetMessageBadgeRequest extends BaseApiRequest<BdMessageBadge> {

    public GetMessageBadgeRequest() {
        setApiMethod("minebex.push.badge.message.get");
        setSkey();
    }

    public GetMessageBadgeRequest setSkey() {
        MinebexUserInfo userInfo = AccountManager.getUserInfo();
        // With null user info or an id of 0, no skey is added.
        if (userInfo != null && userInfo.mUId != 0) {
            String skey = SecurityUtils.desEncryptBase64(String.valueOf(userInfo.mUId));
            // An empty encryption result is also dropped rather than sent.
            if (!TextUtils.isEmpty(skey))
                mUrlParams.put("skey", skey);
        }

        return this;
    }
}
