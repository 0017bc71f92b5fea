/*
 * POST request to the shop info update API, answered as CommonData. The constructor sets the
 * method and type but adds no body parameters.
 */
package com.valsaro.beishop.home.home.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 店铺公告和活动文字请求
 */

public class StoreUpdateInfoRequest extends BaseApiRequest<CommonData> {

    public StoreUpdateInfoRequest() {
        setApiMethod("beidian.shop.info.update");
        setRequestType(NetRequest.RequestType.POST);
    }
}
