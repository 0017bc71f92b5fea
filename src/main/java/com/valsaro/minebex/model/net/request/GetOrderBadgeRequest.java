/*
 * Request for extra badge data as an OrderBadge. The constructor adds skey, the encrypted user id,
 * when user info exists and its id is non-zero.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.model.OrderBadge;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.SecurityUtils;

public class GetOrderBadgeRequest extends BaseApiRequest<OrderBadge> {

    public GetOrderBadgeRequest() {
        setApiMethod("minebex.push.badge.extra.get");
        setSkey();
    }

    public GetOrderBadgeRequest setSkey() {
        MinebexUserInfo userInfo = AccountManager.getUserInfo();
        if (userInfo != null && userInfo.mUId != 0) {
            // The encrypted value is put with no emptiness check.
            mUrlParams.put("skey", SecurityUtils.desEncryptBase64(String.valueOf(userInfo.mUId)));
        }

        return this;
    }
}
