/*
 * Builds a POST to the rebate.fish.video.done method, which reports a finished ad video. It fills
 * in the app name and the current user's ID, and callers add the ad-specific parameters
 * afterwards.
 */
package com.valsaro.minebex.videoads.request;

import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class VerifyVideoAdsRequest extends BaseApiRequest<CommonData> {

    public VerifyVideoAdsRequest() {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("rebate.fish.video.done");
        mEntityParams.put("appName", MinebexConfig.appName);
        // Falls back to uid "0" when no user is signed in.
        int userId = 0;
        if (AccountManager.getUser() != null){
            userId = AccountManager.getUser().mUId;
        }
        mEntityParams.put("uid", String.valueOf(userId));
    }

    @Override
    public String getHost() {
        return "https://api.shop.example/gateway/route";
    }
}
