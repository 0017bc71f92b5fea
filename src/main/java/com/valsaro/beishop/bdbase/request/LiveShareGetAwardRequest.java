/*
 * Posts a live share lottery request for one live id, which is sent in the body parameters rather
 * than the URL; the reply is parsed into SharePosterInfo.
 */
package com.valsaro.beishop.bdbase.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;

public class LiveShareGetAwardRequest extends BaseApiRequest<SharePosterInfo> {
    public LiveShareGetAwardRequest(int live_id){
        setApiMethod("community.live.share.lottery");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("live_id",live_id);
    }
}
