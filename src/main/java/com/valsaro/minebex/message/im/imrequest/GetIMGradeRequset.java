/*
 * POSTs to minebex.im.user.statistics.score with no parameters set here and parses the reply into
 * CommonData.
 */
package com.valsaro.minebex.message.im.imrequest;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetIMGradeRequset extends BaseApiRequest<CommonData> {

    public GetIMGradeRequset() {
        setApiMethod("minebex.im.user.statistics.score");
        setRequestType(NetRequest.RequestType.POST);
    }

}
