/*
 * Builds a POST request to the profile modify API on BaseApiRequest rather than BdBaseRequest.
 * This class adds no profile fields itself.
 */
package com.valsaro.beishop.mine.settings.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class PersonalInfoUpdateRequest extends BaseApiRequest<CommonData> {

    public PersonalInfoUpdateRequest() {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("obm.profile.info.modify");
    }
}
