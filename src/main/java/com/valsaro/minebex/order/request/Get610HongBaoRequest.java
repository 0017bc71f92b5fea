/*
 * Fetches the rating share entrance as a HongBao610 with API type 0 and no further parameters.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.order.model.HongBao610;

public class Get610HongBaoRequest extends BaseApiRequest<HongBao610> {
    public Get610HongBaoRequest() {
        setApiType(0);
        setApiMethod("minebex.user.rate.share.entrance.get");
    }

}
