/*
 * Issues a GET for the product detail floating window, parsed into FloatViewRequestResult; the
 * constructor adds no URL parameters.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 商品详情的浮窗请求
 *
 */
public class PdtFloatViewRequest extends BaseApiRequest<FloatViewRequestResult> {
    public PdtFloatViewRequest() {
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("beidian.promotion.floatads.draw");
    }
}
