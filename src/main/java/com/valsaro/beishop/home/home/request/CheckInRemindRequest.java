/*
 * GET request to the member identity API, answered with a BdCommonModel wrapping CheckInModel. The
 * constructor fixes the method, the type and a URL parameter scenes_id of 1.
 */
package com.valsaro.beishop.home.home.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.model.BdCommonModel;
import com.valsaro.beishop.home.home.model.CheckInModel;

public class CheckInRemindRequest extends BaseApiRequest<BdCommonModel<CheckInModel>> {

    public CheckInRemindRequest() {
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("beidian.member.identity.get");
        mUrlParams.put("scenes_id", 1);
    }
}
