/*
 * Request for the member's Alipay binding info, parsed into AliBindInfoModel, with no parameters
 * of its own.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.AliBindInfoModel;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetAliBindInfoRequest extends BaseApiRequest<AliBindInfoModel> {

    public GetAliBindInfoRequest() {
        setApiMethod("beidian.member.alipay.binding.get");
    }
}
