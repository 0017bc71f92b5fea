/*
 * Fetches the selectable cancel reasons for one business id. The constructor stores bizId as the
 * biz_id URL parameter, so each instance serves one id.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.aftersale.model.CommonSelectionModel;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * 获取取消原因
 */
public class CommonSelectionRequest extends BaseApiRequest<CommonSelectionModel> {

    public CommonSelectionRequest(String bizId) {
        setApiMethod("minebex.shipment.cancel.reason");
        mUrlParams.put("biz_id", bizId);
    }
}
