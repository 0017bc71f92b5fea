/*
 * Request for the free-trial form rules: it calls community.free.trial.preinfo.get with
 * activity_id as a URL parameter and parses the reply as FreeTrailPerInfoModel.
 */
package com.valsaro.beishop.home.freetrial.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.home.freetrial.model.FreeTrailPerInfoModel;

public class FreeTrailPerInfoRequest extends BaseApiRequest<FreeTrailPerInfoModel> {

    public FreeTrailPerInfoRequest(String activityId) {
        setApiMethod("community.free.trial.preinfo.get");
        mUrlParams.put("activity_id",activityId);
    }
}
